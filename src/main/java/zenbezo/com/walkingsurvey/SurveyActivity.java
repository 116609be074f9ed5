package zenbezo.com.walkingsurvey;

import android.app.Activity;

/**
 * The survey screen. Nothing in this code starts it; PoleByCityAdapter reads whether a survey was
 * submitted.
 */
public class SurveyActivity extends Activity {
    public static boolean surveySubmitted = false;
}
