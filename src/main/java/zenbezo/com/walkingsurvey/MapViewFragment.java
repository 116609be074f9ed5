/*
 * Runs one Firestore query each time the fragment is created, for the assets under the
 * preference-named collection and account whose d.properties.MUNICIPALI equals
 * CityActivity.selectedCityShortName. On success, Gson turns each document into JSON text and
 * AssetJSON.fromJson parses the array. Meter points inside MapListActivity's l1..l4 box are
 * appended to the static poleDetailsListView, which ListViewFragment copies. The result may arrive
 * before or after the view exists, so both onSuccess and onCreateView call showMap.
 */
package zenbezo.com.walkingsurvey;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import zenbezo.com.walkingsurvey.Pojo.AssetJSON;
import zenbezo.com.walkingsurvey.Pojo.PoleDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the selected city's assets and keeps the meter points that lie inside the box that
 * MapListActivity computed. The map itself is a renderer and is not rebuilt here: this fragment's
 * view is a plain stand-in that names the centre, the zoom level and how many poles it holds.
 */
public class MapViewFragment extends Fragment {
    public static int countMap = 0;
    public static double zoomLevel = 18.0;
    /**
     * This fragment only appends to this list and never clears it, so poles from an earlier city
     * stay unless the list is emptied before the fragment is created.
     */
    public static ArrayList<PoleDetails> poleDetailsListView = new ArrayList<>();
    TextView mapStandIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = requireContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        FirebaseFirestore.getInstance().collection(sharedPref.getString("firestoreCollection", ""))
                .document(sharedPref.getString("accountKey", "")).collection("assets")
                .whereEqualTo("d.properties.MUNICIPALI", CityActivity.selectedCityShortName).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        JSONArray assets = new JSONArray();
                        Gson gson = new Gson();
                        for (DocumentSnapshot doc : queryDocumentSnapshots) {
                            try {
                                // A document whose JSON fails to parse is logged and skipped, and
                                // the rest still load.
                                assets.put(new JSONObject(gson.toJson(doc.getData())));
                            } catch (JSONException e) {
                                Log.i("surveydev", "asset skipped: " + e);
                            }
                        }
                        for (AssetJSON asset : AssetJSON.fromJson(assets)) {
                            // The type is matched without regard to case, and the bounds are
                            // inclusive. With l1..l4 at 26.82, 27.18, 77.80 and 78.20, a meter
                            // point at 27.3, 78.0 fails the latitude test and is left out, while
                            // one at 26.9, 77.9 is kept.
                            if ("meter_points".equalsIgnoreCase(asset.assetType)
                                    && asset.lat >= MapListActivity.l1 && asset.lat <= MapListActivity.l2
                                    && asset.lng >= MapListActivity.l3 && asset.lng <= MapListActivity.l4) {
                                poleDetailsListView.add(new PoleDetails(String.valueOf(asset.assetID), asset.lat, asset.lng, asset.lastupdated));
                            }
                        }
                        // Refreshes the pole count once the query has been applied; this does
                        // nothing until onCreateView has run.
                        showMap();
                    }
                });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapStandIn = new TextView(getContext());
        mapStandIn.setPadding(24, 24, 24, 24);
        showMap();
        return mapStandIn;
    }

    /**
     * mapStandIn is null until onCreateView, and the query may finish first; the later call from
     * onCreateView then shows the poles already loaded.
     */
    void showMap() {
        if (mapStandIn != null) {
            mapStandIn.setText("Map centre: " + CityActivity.selectedLatitude + ", " + CityActivity.selectedLongitude
                    + "\nZoom: " + zoomLevel + "\nPoles: " + poleDetailsListView.size());
        }
    }
}
