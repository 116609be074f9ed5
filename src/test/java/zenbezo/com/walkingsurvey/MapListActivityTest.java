/*
 * Robolectric tests of MapListActivity for one seeded city, Agra, opened the way the Cities screen
 * opens it. They check the box around the city centre, which meter points MapViewFragment keeps,
 * and the Map View and List View tabs with their colours, icons, search and inspection markers.
 * They also cover a recreate while the list tab shows, and the two location outcomes. Without
 * permission, the settings dialog appears; with permission and a provider on, the location is kept
 * in Global.currentLocation.
 */
package zenbezo.com.walkingsurvey;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import zenbezo.com.walkingsurvey.Global.Global;
import zenbezo.com.walkingsurvey.Pojo.PoleDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenbezo.com.walkingsurvey.TestData.idle;
import static zenbezo.com.walkingsurvey.TestData.resource;

@RunWith(RobolectricTestRunner.class)
public class MapListActivityTest {

    /** Opens Agra's map screen the way the Cities screen does. */
    static MapListActivity openAgra() {
        // Six assets probe each rule. 101 lies inside the box, and 102 does too, as the only one
        // whose last-updated value is not "0". 103 is too far north and 104 too far east. 105
        // belongs to DEL, and 106 is a pole rather than a meter point.
        new TestData().city("Agra", "AGR", "1").centre("AGR", 1, 27.0, 78.0)
                .meter("AGR", 101, 27.05, 78.05, "0").meter("AGR", 102, 26.9, 77.9, "2024-01-01")
                .meter("AGR", 103, 27.3, 78.0, "0").meter("AGR", 104, 27.0, 78.3, "0")
                .meter("DEL", 105, 27.0, 78.0, "0")
                .asset(106, Map.of("id", 106, "assetType", "poles", "properties", Map.of("MUNICIPALI", "AGR")));
        CityActivity cities = TestData.cities();
        TestData.download(cities, "Agra");
        // Starts the map screen with the intent that the tap on Agra produced, so it sees the same
        // static selections.
        return TestData.start(MapListActivity.class, TestData.open(cities, "Agra"));
    }

    @Test
    public void mapHoldsTheCityMeterPointsInsideTwentyKilometres() {
        MapListActivity activity = openAgra();
        // 20 km is 0.18 degrees of latitude; at latitude 27 it is 0.20 degrees of longitude.
        assertEquals(26.82, MapListActivity.l1, 0.005);
        assertEquals(27.18, MapListActivity.l2, 0.005);
        assertEquals(77.80, MapListActivity.l3, 0.005);
        assertEquals(78.20, MapListActivity.l4, 0.005);
        List<String> ids = new ArrayList<>();
        for (PoleDetails pole : MapViewFragment.poleDetailsListView) {
            ids.add(pole.getPoleId() + "@" + pole.getLat() + "," + pole.getLng());
        }
        assertEquals(Arrays.asList("101@27.05,78.05", "102@26.9,77.9"), ids);
        // The Map View fragment's view is a TextView, whose text must name the centre and a count
        // of two.
        String map = ((TextView) activity.getSupportFragmentManager().findFragmentByTag("Map View").getView()).getText().toString();
        assertTrue(map, map.contains("27.0, 78.0") && map.contains("Poles: 2"));
    }

    @Test
    public void listTabListsFiltersAndMarksInspectedPoles() {
        MapListActivity activity = openAgra();
        TextView listText = activity.findViewById(R.id.listViewBtnText);
        TextView mapText = activity.findViewById(R.id.mapViewBtnText);
        activity.findViewById(R.id.listViewLayout).performClick();
        idle();
        assertEquals(Color.parseColor("#26A69A"), listText.getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), mapText.getCurrentTextColor());
        assertEquals(R.mipmap.view_list_active, resource(activity.findViewById(R.id.listViewBtn)));

        View list = activity.getSupportFragmentManager().findFragmentByTag("List View").getView();
        ListView poles = list.findViewById(R.id.poleList);
        assertEquals("101 102", rows(poles));
        // Only 102, the pole whose last-updated value is not "0", shows the inspection marker.
        assertEquals(View.INVISIBLE, marker(poles, 0));
        assertEquals(View.VISIBLE, marker(poles, 1));
        EditText search = list.findViewById(R.id.searchText);
        // "02" occurs only in 102, and clearing the text brings 101 back, so the search filters
        // without losing rows.
        search.setText("02");
        assertEquals("102", rows(poles));
        search.setText("");
        assertEquals("101 102", rows(poles));

        activity.findViewById(R.id.mapViewLayout).performClick();
        idle();
        assertEquals(Color.parseColor("#26A69A"), mapText.getCurrentTextColor());
        assertEquals(R.mipmap.view_map_active, resource(activity.findViewById(R.id.mapViewBtn)));
        assertEquals(R.mipmap.view_list_inactive, resource(activity.findViewById(R.id.listViewBtn)));
        // Leaving the list tab detaches its fragment rather than removing it.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("List View").isDetached());
    }

    @Test
    public void recreatedWhileListingShowsOnlyTheMap() {
        // A second screen built from the same intent, recreated while the list tab is active,
        // comes back on the map tab.
        ActivityController<MapListActivity> screen = Robolectric.buildActivity(MapListActivity.class, openAgra().getIntent()).setup();
        screen.get().findViewById(R.id.listViewLayout).performClick();
        idle();
        screen.recreate();
        idle();
        FragmentManager fragments = screen.get().getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("List View").isDetached());
        assertFalse(fragments.findFragmentByTag("Map View").isDetached());
    }

    @Test
    public void asksForLocationSettingsWhenNoLocationCanBeHad() {
        // A stale location that the screen is expected to replace with null, since this test
        // grants no location permission.
        Global.currentLocation = new Location("old");
        MapListActivity activity = openAgra();
        assertNull(Global.currentLocation);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void keepsTheLocationWhenPermittedAndAProviderIsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off and network is on, so the network provider's last known location is the one
        // kept.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(27.01);
        here.setLongitude(78.01);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Clears dialogs from earlier tests so that the null check below sees only this screen's.
        ShadowAlertDialog.reset();
        openAgra();
        assertEquals(27.01, Global.currentLocation.getLatitude(), 1e-9);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Builds each row afresh with a null convertView and joins the poleID texts with spaces, e.g.
     * "101 102".
     */
    static String rows(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView id = list.getAdapter().getView(i, null, list).findViewById(R.id.poleID);
            ids.append(i == 0 ? "" : " ").append(id.getText());
        }
        return ids.toString();
    }

    static int marker(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.inspectionDoneImage).getVisibility();
    }
}
