package zenbezo.com.walkingsurvey.signup;

import android.app.Activity;

/**
 * Base screen of the city list; its subclasses call only framework Activity members through it.
 */
public class SyncActivity extends Activity {
}
