/*
 * Robolectric tests for the My Surveys screen, reached from the Cities screen's report button, and
 * for the date text it shows. The survey helper writes survey documents into the in-memory
 * Firestore under the account that TestData sets up. The list tests expect only the signed-in
 * inspector's surveys that carry an asset id, newest first. The row helper turns each list row
 * into one text line to compare against.
 */
package zenbezo.com.walkingsurvey;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenbezo.com.walkingsurvey.Global.Global;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MySurveysTest {

    /**
     * Writes one survey document in the shape the screen reads. It builds a HashMap copy because
     * Map.of is immutable and rejects null values, so problemComments can only be put in
     * afterwards, and only when comments is not null.
     */
    static void survey(TestData data, String id, String email, String date, Map<String, Object> asset, boolean problem, String comments) {
        Map<String, Object> survey = new HashMap<>(Map.of("inspector", Map.of("email", email), "dateOfSurvey", date,
                "surveyType", "Walking", "asset", asset, "isProblemReported", problem));
        if (comments != null) {
            survey.put("problemComments", comments);
        }
        data.collection("surveys").document(id).set(survey);
    }

    static Map<String, Object> asset(String id, String address) {
        return Map.of("assetId", id, "assetAddress", Map.of("userAddress", address));
    }

    /**
     * Taps the report button in the Cities action bar's custom view, then starts whatever activity
     * that tap asked for and runs the main looper so the screen's loads finish.
     */
    static MySurveys openFromCities() {
        CityActivity cities = TestData.cities();
        cities.getActionBar().getCustomView().findViewById(R.id.report_button).performClick();
        return TestData.start(MySurveys.class, shadowOf(cities).getNextStartedActivity());
    }

    @Test
    public void listsTheInspectorsSurveysNewestFirst() {
        TestData data = new TestData();
        survey(data, "s1", "ann@example.com", "2024-03-05T10:15:00Z", asset("101", "1 Mall Road"), true, "  leaning pole ");
        survey(data, "s2", "ann@example.com", "2024-06-20T08:00:00Z", asset("102", "2 Fort Road"), false, " ");
        survey(data, "s3", "bob@example.com", "2024-07-01T08:00:00Z", asset("103", "3 Lake Road"), false, null);
        survey(data, "s4", "ann@example.com", "2024-08-01T08:00:00Z", Map.of("assetAddress", Map.of("userAddress", "x")), false, null);
        MySurveys activity = openFromCities();

        ListView list = activity.findViewById(R.id.list_view);
        // The two rows left are s2 (20 Jun) then s1 (05 Mar), newest first; the padded comments
        // are expected trimmed, and the blank " " comments are expected to hide the view, shown as
        // "-".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Asset ID: 102|2 Fort Road|Survey Date: 20 Jun 2024|Type of Survey: Walking|Problem: No|-", row(list, 0));
        assertEquals("Asset ID: 101|1 Mall Road|Survey Date: 05 Mar 2024|Type of Survey: Walking|Problem: Yes|leaning pole", row(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.noSurveysText).getVisibility());
    }

    @Test
    public void saysSoWhenThereAreNoSurveys() {
        survey(new TestData(), "s1", "bob@example.com", "2024-07-01T08:00:00Z", asset("103", "3 Lake Road"), false, null);
        MySurveys activity = openFromCities();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noSurveysText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void formatsIsoDatesInTheirOwnOffsetAndKeepsOtherText() {
        // 23:30 at offset -05:00 is 04:30 on 5 Mar in UTC, so "04 Mar" shows that the date is
        // taken in the string's own offset; text that is not a date comes back unchanged.
        assertEquals("04 Mar 2024", Global.formatedDate("2024-03-04T23:30:00-05:00"));
        assertEquals("last week", Global.formatedDate("last week"));
    }

    /**
     * Binds a fresh row view through the adapter and joins its six fields with "|", writing "-"
     * for any field that is not VISIBLE.
     */
    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.assetId, R.id.address, R.id.surveyDate, R.id.surveyType, R.id.isProblem, R.id.comments}) {
            TextView view = row.findViewById(id);
            text.append(id == R.id.assetId ? "" : "|").append(view.getVisibility() == View.VISIBLE ? view.getText() : "-");
        }
        return text.toString();
    }
}
