/*
 * Robolectric tests of two more city list screens, seeded through TestData in the same way.
 * MainActivity shows cities in a RecyclerView with letter headers, plus the download/delete toggle
 * and tap-to-open of the Cities screen. MainActivity_a shows them in a ListView beside sideIndex,
 * a strip of letter labels that jumps the list to a letter's header. The strip works by touch on
 * the strip itself and by a drag sent to the activity.
 */
package zenbezo.com.walkingsurvey;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenbezo.com.walkingsurvey.TestData.idle;
import static zenbezo.com.walkingsurvey.TestData.prefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Searches only the child views the RecyclerView has laid out, so the row must be on screen;
     * otherwise it fails with an AssertionError naming the city.
     */
    static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.nameTextview);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void recyclerListDownloadsDeletesAndOpensTheTappedCity() {
        // Belagavi's asset has no geometry, and the last part of this test relies on that.
        new TestData().city("Mysuru", "MYS", "2").city("Bengaluru", "BLR", "1").city("Belagavi", "BGM", "3")
                .centre("BLR", 1, 12.97, 77.59).centre("MYS", 2, 12.3, 76.65)
                .asset(3, Map.of("id", 3L, "properties", Map.of("MUNICIPALI", "BGM")));
        MainActivity activity = TestData.start(MainActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.headerTitleTextview);
            rows.add(header != null ? "#" + header.getText() : ((TextView) list.getChildAt(i).findViewById(R.id.nameTextview)).getText().toString());
        }
        // Unlike on the Cities screen, names under one letter are not in name order here:
        // Bengaluru comes before Belagavi.
        assertEquals(Arrays.asList("#B", "Bengaluru", "Belagavi", "#M", "Mysuru"), rows);

        View mysuru = rowOf(list, "Mysuru");
        mysuru.findViewById(R.id.downloadDeleteBtn).performClick();
        idle();
        assertEquals(R.mipmap.btn_delete, CityActivityTest.icon(mysuru));
        assertEquals(Set.of("Mysuru"), prefs().getStringSet("DATE_LIST", null));
        mysuru.findViewById(R.id.downloadDeleteBtn).performClick();
        assertEquals(R.mipmap.btn_download, CityActivityTest.icon(mysuru));
        // After the only download is deleted, DATE_LIST is an empty set rather than absent.
        assertEquals(Set.of(), prefs().getStringSet("DATE_LIST", null));

        rowOf(list, "Bengaluru").findViewById(R.id.downloadDeleteBtn).performClick();
        idle();
        // Adds a stale entry that a successful open must clear.
        MapViewFragment.poleDetailsListView.add(null);
        rowOf(list, "Mysuru").performClick();
        // The looper is advanced a full second before checking, which gives the delayed open time
        // to start; Mysuru, deleted above, starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        rowOf(list, "Bengaluru").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("BLR", CityActivity.selectedCityShortName);
        assertEquals(12.97, CityActivity.selectedLatitude, 1e-9);
        assertTrue(MapViewFragment.poleDetailsListView.isEmpty());

        // An asset without coordinates gives the button back; a restart shows what is stored.
        View belagavi = rowOf(list, "Belagavi");
        belagavi.findViewById(R.id.downloadDeleteBtn).performClick();
        idle();
        assertEquals(View.VISIBLE, belagavi.findViewById(R.id.downloadDeleteBtn).getVisibility());
        // The spinner is hidden here with INVISIBLE, unlike the GONE on MainActivity_a's recycled
        // row.
        assertEquals(View.INVISIBLE, belagavi.findViewById(R.id.progressBar1).getVisibility());
        // A new MainActivity rebuilds the icons from what was stored: Bengaluru as downloaded and
        // Mysuru as deleted.
        RecyclerView restarted = TestData.start(MainActivity.class, null).findViewById(R.id.recyclerView);
        assertEquals(R.mipmap.btn_delete, CityActivityTest.icon(rowOf(restarted, "Bengaluru")));
        assertEquals(R.mipmap.btn_download, CityActivityTest.icon(rowOf(restarted, "Mysuru")));
    }

    @Test
    public void alphabetListRowRecycledAfterADownloadTapShowsItsButton() {
        new TestData().city("Agra", "AGR", "1").city("Ajmer", "AJM", "2");
        // Position 0 is the A header, so position 1 is Agra and position 2 is Ajmer.
        ListView list = TestData.start(MainActivity_a.class, null).getListView();
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.downloadDeleteBtn).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar1).getVisibility());
        // Reusing Agra's row, mid-download, for Ajmer must not carry the spinner over: the button
        // shows and the spinner is GONE.
        View recycled = list.getAdapter().getView(2, row, list);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.downloadDeleteBtn).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void alphabetStripJumpsToTheTouchedLetter() {
        TestData data = new TestData();
        // These are 21 cities under 15 headers, A B C D E G I J K L M N P S b, so the strip has 15
        // bands. bidar sorts after all the capitals and gets its own lower-case header.
        String[] names = {"Agra", "Ajmer", "Bhopal", "Bikaner", "Chennai", "Cuttack", "Delhi", "Dehradun", "Erode",
                "Gaya", "Indore", "Jaipur", "Kochi", "Kota", "Lucknow", "Madurai", "Nagpur", "Patna", "Pune", "Surat", "bidar"};
        for (int i = 0; i < names.length; i++) {
            data.city(names[i], "C" + i, String.valueOf(i));
        }
        MainActivity_a activity = TestData.start(MainActivity_a.class, null);
        ListView list = activity.getListView();
        // The list has 36 rows: 21 cities plus 15 headers.
        assertEquals(36, list.getAdapter().getCount());
        assertEquals("A", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView1)).getText());
        // Row 4 comes after the A header, Agra, Ajmer and the B header.
        assertEquals("Bhopal", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.cityName)).getText());

        View strip = activity.findViewById(R.id.sideIndex);
        assertEquals("A", ((TextView) ((android.view.ViewGroup) strip).getChildAt(0)).getText());
        // 15 letters, "bidar" last under its own "b" row: a touch in the ninth band is K, whose header is row 20.
        float band = strip.getHeight() / 15f;
        // band * 8.5 is the middle of band index 8, well away from its edges.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, band * 8.5f, 0));
        idle();
        assertEquals(20, list.getFirstVisiblePosition());
        // Dragging moves on to the letter under the finger: six bands up is C, row 6.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, band * 8.5f, 0));
        // The drag goes to the activity's own onTouchEvent, and the MOVE's y picks the letter.
        activity.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, band * 2.5f, 0));
        idle();
        assertEquals(6, list.getFirstVisiblePosition());
        // The strip shows "b" upper-cased; its band leads to the "b" row, the first "B" still to Bhopal's.
        assertEquals("B", ((TextView) ((android.view.ViewGroup) strip).getChildAt(14)).getText());
        assertEquals("b", ((TextView) list.getAdapter().getView(34, null, list).findViewById(R.id.textView1)).getText());
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, band * 14.5f, 0));
        idle();
        // Row 34 is only checked to be visible, not first, because with only bidar after it the
        // list may not scroll it to the top.
        assertTrue(list.getFirstVisiblePosition() <= 34 && list.getLastVisiblePosition() >= 34);
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, band * 1.5f, 0));
        idle();
        // The first B band goes to row 3, Bhopal's header, not to bidar's.
        assertEquals(3, list.getFirstVisiblePosition());
    }
}
