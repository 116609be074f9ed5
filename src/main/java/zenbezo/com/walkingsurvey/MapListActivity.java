/*
 * Hosts a list tab and a map tab in one container, switching between a ListViewFragment tagged
 * "List View" and a MapViewFragment tagged "Map View". onCreate opens on the map tab and, when
 * CityActivity holds a selected latitude, stores a bounding box around that point in the static
 * l1..l4. onClick detaches both tabs, then attaches or creates the tapped one and updates the
 * label colours and icons to match. Each onResume resets MapViewFragment's static countMap and
 * zoomLevel and refreshes the device location into Global.currentLocation.
 */
package zenbezo.com.walkingsurvey;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import zenbezo.com.walkingsurvey.Global.Global;
import zenbezo.com.walkingsurvey.services.GPSTracker;

import static java.lang.Math.cos;
import static java.lang.Math.toDegrees;

public class MapListActivity extends FragmentActivity implements View.OnClickListener {
    ImageView listviewBtn, mapViewBtn;
    TextView listViewBtnText, mapViewBtnText;
    public static double lastSelectedLatitude = 0;
    public static double lastSelectedLongitude = 0;
    FragmentManager fm;
    Typeface typeFace;
    Button sortBtn, filterBtn;
    LinearLayout listViewLayout, mapViewLayout;
    FragmentTransaction ft;
    ListViewFragment listFragment;
    MapViewFragment mapFragment;
    GPSTracker gps;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String logoURL, firstName, lastName, selectedCity, transQuantity, kvaSize;
    Button editProfile;
    public static String selectedSurveyType = "X";
    SharedPreferences metadataPreferences;
    SharedPreferences.Editor metadataPrefEditor;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * Bounding box written by calculateSquareRadius, in degrees: l1 and l2 are the lower and upper
     * latitudes, l3 and l4 the lower and upper longitudes. All four are 0.0 until it first runs.
     */
    public static Double l1 = 0.0;
    public static Double l2 = 0.0;
    public static Double l3 = 0.0;
    public static Double l4 = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        typeFace = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Book.otf");
        listviewBtn = (ImageView) findViewById(R.id.listViewBtn);
        mapViewBtn = (ImageView) findViewById(R.id.mapViewBtn);
        listViewLayout = (LinearLayout) findViewById(R.id.listViewLayout);
        mapViewLayout = (LinearLayout) findViewById(R.id.mapViewLayout);
        mapViewBtnText = (TextView) findViewById(R.id.mapViewBtnText);
        listViewBtnText = (TextView) findViewById(R.id.listViewBtnText);
        listViewLayout.setOnClickListener(this);
        mapViewLayout.setOnClickListener(this);
        listViewBtnText.setTextColor(Color.parseColor("#999999"));
        mapViewBtnText.setTextColor(Color.parseColor("#26A69A"));
        listViewBtnText.setTypeface(typeFace);
        mapViewBtnText.setTypeface(typeFace);
        Bundle extras = getIntent().getExtras();
        getActionBar().hide();
        fm = getSupportFragmentManager();
        // Fragments are found by tag when the activity is being recreated. Otherwise both are
        // null, and only the map fragment is added.
        listFragment = (ListViewFragment) fm.findFragmentByTag("List View");
        mapFragment = (MapViewFragment) fm.findFragmentByTag("Map View");
        ft = fm.beginTransaction();

        // The 20 km box is computed only for a nonzero latitude; otherwise l1..l4 keep their
        // previous values.
        if(CityActivity.selectedLatitude != 0.0){
            calculateSquareRadius(CityActivity.selectedLatitude, CityActivity.selectedLongitude, 20.0);
        }
        Log.i("checkinggggggggggg","ccccccccccc"+CityActivity.selectedLatitude+" "+CityActivity.selectedLongitude);

        // A list fragment restored with the activity is detached, as the map tab is the one shown.
        if (listFragment != null) {
            ft.detach(listFragment);
        }
        if (mapFragment == null) {
            ft.add(R.id.realtabcontent, new MapViewFragment(), "Map View");

        } else {
            ft.attach(mapFragment);
        }
        ft.commit();
        // Hides the soft keyboard. When nothing has focus, a new View is created so there is still
        // a view to ask for a window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Turns a radius in km into angular offsets around a point. The latitude offset is radiusKM /
     * 6371 radians converted to degrees, so 20 km gives 0.00314 rad, about 0.18 degrees. The
     * longitude offset is divided by cos(lat) because meridians converge, so at 60 degrees
     * latitude, where cos is 0.5, it becomes about 0.36 degrees. The results are written to the
     * static fields and also returned as {l1, l2, l3, l4}. The arguments are unboxed, so none may
     * be null.
     */
    public static Double[] calculateSquareRadius(Double lat, Double lon, Double radiusKM) {
        Double rEarth = 6371.0; //Radius of earth

        Double l1 = lat - toDegrees(radiusKM / rEarth);
        Double l2 = lat + toDegrees(radiusKM / rEarth);
        Double l3 = lon - toDegrees(radiusKM / rEarth / cos(Math.toRadians(lat)));
        Double l4 = lon + toDegrees(radiusKM / rEarth / cos(Math.toRadians(lat)));
        MapListActivity.l1 = l1;
        MapListActivity.l2 = l2;
        MapListActivity.l3 = l3;
        MapListActivity.l4 = l4;
        Log.i("surveydev","fffffffffffffffffffffffffffffffffffff"+ MapListActivity.l1);
        return new Double[] {l1,l2, l3, l4};
    }

    /**
     * Replaces the default title with the custom_titlebar_mainpage layout and hides the home icon
     * and title.
     */
    public void setActionBar() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_titlebar_mainpage, null);
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView);
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        ListViewFragment listFragment = (ListViewFragment) fm.findFragmentByTag("List View");
        MapViewFragment mapFragment = (MapViewFragment) fm.findFragmentByTag("Map View");
        FragmentTransaction ft = fm.beginTransaction();
        if (listFragment != null) {
            ft.detach(listFragment);
        }
        if (mapFragment != null) {
            ft.detach(mapFragment);
        }
        if (v.getId() == R.id.listViewLayout) {
            if (listFragment == null) {
                listViewBtnText.setTextColor(Color.parseColor("#26A69A"));
                mapViewBtnText.setTextColor(Color.parseColor("#999999"));
                listviewBtn.setImageResource(R.mipmap.view_list_active);
                mapViewBtn.setImageResource(R.mipmap.view_map_inactive);
                ft.add(R.id.realtabcontent, new ListViewFragment(), "List View");
            } else {
                listViewBtnText.setTextColor(Color.parseColor("#26A69A"));
                mapViewBtnText.setTextColor(Color.parseColor("#999999"));
                listviewBtn.setImageResource(R.mipmap.view_list_active);
                mapViewBtn.setImageResource(R.mipmap.view_map_inactive);
                ft.attach(listFragment);
            }
        } else {
            // The map's static zoom state is reset each time the map tab is chosen, as onResume
            // also does.
            MapViewFragment.countMap = 0;
            MapViewFragment.zoomLevel = 18.0;
            if (mapFragment == null) {
                listViewBtnText.setTextColor(Color.parseColor("#999999"));
                mapViewBtnText.setTextColor(Color.parseColor("#26A69A"));
                listviewBtn.setImageResource(R.mipmap.view_list_inactive);
                mapViewBtn.setImageResource(R.mipmap.view_map_active);
                ft.add(R.id.realtabcontent, new MapViewFragment(), "Map View");
            } else {
                listViewBtnText.setTextColor(Color.parseColor("#999999"));
                mapViewBtnText.setTextColor(Color.parseColor("#26A69A"));
                listviewBtn.setImageResource(R.mipmap.view_list_inactive);
                mapViewBtn.setImageResource(R.mipmap.view_map_active);
                ft.attach(mapFragment);
            }
        }
        ft.commit();
    }

    /**
     * Stores whatever GPSTracker returns as the current location, and shows the GPS alert when the
     * tracker reports that no location can be obtained.
     */
    public void fetchLocation() {
        gps = new GPSTracker(MapListActivity.this);
        Global.currentLocation = gps.getLocation();
        if (!gps.canGetLocation()) {
            Global.showGPSAlert(MapListActivity.this);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the location is refreshed and the map zoom reset
        // each time, not only at creation.
        super.onResume();
        MapViewFragment.countMap = 0;
        MapViewFragment.zoomLevel = 18.0;
        fetchLocation();
    }
}
