/*
 * Robolectric tests of the Cities screen, each seeding data through a TestData builder before
 * starting it. They check that the launcher resolves to CityActivity, how rows are grouped under
 * letters, and how the download button toggles and respects a configured cap. They also check what
 * a tap on a downloaded city sets up before opening the map screen, the side selector and the
 * report button. CityActivity.selectedLatitude and MapViewFragment.poleDetailsListView are static
 * and outlive each screen, so a test dirties them first to prove that an open rewrites them.
 */
package zenbezo.com.walkingsurvey;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenbezo.com.walkingsurvey.TestData.cities;
import static zenbezo.com.walkingsurvey.TestData.download;
import static zenbezo.com.walkingsurvey.TestData.open;
import static zenbezo.com.walkingsurvey.TestData.prefs;
import static zenbezo.com.walkingsurvey.TestData.row;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    @Test
    public void launcherStartsCitiesUnderTheApplication() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("zenbezo.com.walkingsurvey");
        // The launch intent comes from the manifest, so this fails if another activity is marked
        // as launcher or the application class changes.
        assertEquals(CityActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyFirebaseApp);
        CityActivity activity = TestData.start(CityActivity.class, launch);
        assertEquals("Cities", ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.title)).getText());
        // Back sends the task to the background and keeps the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void listsSortedCitiesUnderLetterHeadersWithDownloadIcons() {
        // hubli is lower-case yet lands under an upper-case H header, and Belagavi precedes
        // Bengaluru, so the expected order ignores case and compares whole names.
        new TestData().city("Mysuru", "MYS", "2").city("hubli", "HUB", "4").city("Bengaluru", "BLR", "1")
                .city("Belagavi", "BGM", "3");
        CityActivity activity = cities();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.arrayAdapter.getCount(); i++) {
            rows.add((activity.arrayAdapter.getItem(i).isSection ? "#" : "") + activity.arrayAdapter.getItem(i).name);
        }
        assertEquals(Arrays.asList("#B", "Belagavi", "Bengaluru", "#H", "hubli", "#M", "Mysuru"), rows);
        // A city not yet downloaded carries the download icon.
        assertEquals(R.mipmap.btn_download, icon(row(activity, "Mysuru")));
    }

    @Test
    public void downloadsUpToTheCapKeepsThemAndDeletes() {
        // Erode has no centre asset, so its download is expected to leave the download icon in
        // place.
        TestData data = new TestData().city("Agra", "AGR", "1").city("Bhopal", "BPL", "2").city("Chennai", "CHE", "3")
                .city("Delhi", "DEL", "4").city("Erode", "ERO", "5")
                .centre("AGR", 1, 27.1, 78.0).centre("BPL", 2, 23.2, 77.4).centre("CHE", 3, 13.0, 80.2)
                .centre("DEL", 4, 28.6, 77.2);
        // The cap is stored as the text "3" in config/limits.
        data.collection("config").document("limits").set(new HashMap<>(Map.of("maxDownloadableCityCount", "3")));
        CityActivity activity = cities();

        download(activity, "Erode");
        assertEquals(R.mipmap.btn_download, icon(row(activity, "Erode")));
        for (String city : new String[]{"Agra", "Bhopal", "Chennai"}) {
            download(activity, city);
        }
        assertEquals(R.mipmap.btn_delete, icon(row(activity, "Agra")));
        // DATE_LIST holds the downloaded city names, and cityPoleMap holds text naming their ids,
        // here "3" for Chennai.
        assertEquals(Set.of("Agra", "Bhopal", "Chennai"), prefs().getStringSet("DATE_LIST", null));
        assertTrue(prefs().getString("cityPoleMap", "").contains("\"3\""));

        // A fourth download against a cap of three shows the dialog, and dismissing it with OK
        // stores nothing for Delhi's id 4.
        download(activity, "Delhi");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("You can download only upto 3 Cities. Please delete the downloaded cities.",
                ((TextView) alert.findViewById(R.id.message)).getText().toString());
        alert.findViewById(R.id.okBtn).performClick();
        assertFalse(prefs().getString("cityPoleMap", "").contains("\"4\""));

        // A second tap on a downloaded city deletes it, which frees a slot so Delhi then fits
        // under the cap.
        download(activity, "Bhopal");
        assertEquals(Set.of("Agra", "Chennai"), prefs().getStringSet("DATE_LIST", null));
        download(activity, "Delhi");
        assertEquals(Set.of("Agra", "Chennai", "Delhi"), prefs().getStringSet("DATE_LIST", null));

        // A fresh screen shows the stored state: Delhi as downloaded and Bhopal as not.
        CityActivity reopened = cities();
        assertEquals(R.mipmap.btn_delete, icon(row(reopened, "Delhi")));
        assertEquals(R.mipmap.btn_download, icon(row(reopened, "Bhopal")));
    }

    @Test
    public void tapOnDownloadedCityOpensItsMapOneSecondLater() {
        TestData data = new TestData().city("Agra", "AGR", "1").city("Bhopal", "BPL", "2").centre("AGR", 1, 27.1, 78.0)
                .centre("BPL", 2, 23.2, 77.4);
        CityActivity activity = cities();
        download(activity, "Agra");
        // Dirties the shared state so the asserts below show that opening Agra clears the poles
        // and writes its centre.
        MapViewFragment.poleDetailsListView.add(null);
        CityActivity.selectedLatitude = 0;

        // open is expected to return the intent the tap started, or null when the tap starts
        // nothing.
        Intent opened = open(activity, "Agra");
        assertEquals(MapListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(27.1, CityActivity.selectedLatitude, 1e-9);
        assertEquals(78.0, CityActivity.selectedLongitude, 1e-9);
        assertTrue(MapViewFragment.poleDetailsListView.isEmpty());

        // Bhopal was never downloaded, so the tap opens nothing.
        assertNull(open(activity, "Bhopal"));
        // Once Agra's asset has no coordinates, a tap no longer opens a map with the old ones.
        data.asset(1, Map.of("id", 1L, "properties", Map.of("MUNICIPALI", "AGR")));
        assertNull(open(activity, "Agra"));
    }

    @Test
    public void sideSelectorMovesTheListToTheTouchedLetter() {
        TestData data = new TestData();
        // One city per letter, so each section index is also that letter's place in the alphabet.
        for (int i = 0; i < 26; i++) {
            data.city((char) ('A' + i) + "town", "C" + i, String.valueOf(i));
        }
        CityActivity activity = cities();
        ListView list = activity.findViewById(R.id.list_view);
        View selector = activity.findViewById(R.id.side_selector);
        assertEquals(0, list.getFirstVisiblePosition());
        selector.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, selector.getHeight() / 2f + 1, 0));
        TestData.idle();
        // 52 rows, 26 letters: the touched letter N (section 13) maps to row 26.
        assertEquals(26, list.getFirstVisiblePosition());
    }

    @Test
    public void reportButtonOpensMySurveys() {
        new TestData();
        CityActivity activity = cities();
        activity.getActionBar().getCustomView().findViewById(R.id.report_button).performClick();
        assertEquals(MySurveys.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the resource id of the drawable on a row's download/delete button; MainActivityTest
     * uses it too.
     */
    static int icon(View row) {
        return TestData.resource(row.findViewById(R.id.downloadDeleteBtn));
    }
}
