/*
 * Lists the cities stored under the document named by the saved accountKey in Firestore, grouped
 * under first-letter headers, and lets the user keep up to maxDownloadableCityCount of them on the
 * device. onCreate first restores the stored city map and name list from SharedPreferences and
 * then loads the cities. When that load completes, getHeaderListLetter sorts the cities and
 * inserts header rows, and the adapter is built over the result. A row's download button fetches
 * one asset of that city, keeps its first coordinate in cityPoleMap and saves the map as JSON, or
 * else removes a stored city. Tapping the row of a stored city fetches the same asset again and,
 * after a delay, opens MapListActivity with the coordinates placed in CityActivity's static
 * fields.
 */
package zenbezo.com.walkingsurvey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import zenbezo.com.walkingsurvey.Pojo.CountriesModel;
import zenbezo.com.walkingsurvey.Pojo.PoleDetails;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Set from the row's TextViews when a row is tapped; static, so the values outlive this
     * activity instance.
     */
    static String selectedCityName;
    static String selectedCityId;
    static String selectedCityShortName;
    /**
     * Overwritten both by a successful download and by a successful row tap, so these always hold
     * the coordinate read most recently.
     */
    public static double selectedLatitude;
    public static double selectedLongitude;
    /**
     * Replaced by a new list on every successful asset query; that same list object is then stored
     * as the city's value in cityPoleMap.
     */
    static ArrayList<PoleDetails> poleDetails;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Keyed by cityId. A key's presence decides the row icon, the download-or-delete branch,
     * whether a tap opens the map, and the count checked against the download limit. After a
     * restart the values come back from Gson as generic lists and maps, not PoleDetails, but the
     * code only tests keys and null.
     */
    HashMap<String, Object> cityPoleMap;
    FirebaseFirestore db;
    String firestoreDb;
    String firestoreCollection;

    /**
     * Only a holder for the parsed JSON during onCreate; cityPoleMap takes it over only when it is
     * non-null and non-empty.
     */
    HashMap<String, Object> cityPoleMap1;
    /**
     * A download is refused once cityPoleMap already holds this many cities: with 20 stored,
     * tapping download on a 21st city shows the limit dialog instead of querying.
     */
    static int maxDownloadableCityCount=20;

    /**
     * Called by ItemViewHolder with the adapter position and the tapped row view; the
     * implementation in onCreate reads the city from the view.
     */
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    // the custom adapter to hold two kinds of items: header and content
    public class CountriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Returned by getItemViewType according to each model's isSection flag, and used to pick
         * the layout and the holder type.
         */
        public static final int SECTION_VIEW = 0;
        public static final int CONTENT_VIEW = 1;

        /**
         * Holds header and city rows mixed, in the order built by getHeaderListLetter, so
         * positions count headers too.
         */
        ArrayList<CountriesModel> mCountriesModelList;
        /**
         * Held weakly, so once the context is gone onBindViewHolder skips binding and
         * onCreateViewHolder passes null to ItemViewHolder, which ignores it.
         */
        WeakReference<Context> mContextWeakReference;
        public MyClickListener myClickListener;

        public CountriesAdapter(ArrayList<CountriesModel> countriesModelList, Context context) {
            this.mCountriesModelList = countriesModelList;
            mContextWeakReference = new WeakReference<>(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
            View view;
            final Context context = mContextWeakReference.get();

            // Header rows use their own layout and have no button or click listener.
            if (viewType == SECTION_VIEW) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_title, parent, false);
                return new SectionHeaderViewHolder(view);
            }

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_name, parent, false);
            return new ItemViewHolder(view, context);
        }

        @Override
        public int getItemViewType(int position) {
            if (mCountriesModelList.get(position).isSection) {
                return SECTION_VIEW;
            }
            return CONTENT_VIEW;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            Context context = mContextWeakReference.get();
            // With no context the holder keeps whatever it showed before.
            if (null == context) {
                return;
            }

            // A header row shows only the letter stored in its model's name.
            if (getItemViewType(position) == SECTION_VIEW) {
                SectionHeaderViewHolder sectionViewHolder = (SectionHeaderViewHolder) holder;
                // bind your header view here
                CountriesModel countriesModel = mCountriesModelList.get(position);
                sectionViewHolder.headerTitleTextview.setText(countriesModel.name);
            } else {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // bind your content view here
                CountriesModel countriesModel = mCountriesModelList.get(position);
                // The row tap listener in onCreate reads the city id and short name back from
                // these TextViews, not from the list.
                itemViewHolder.nameTextview.setText(countriesModel.name);
                itemViewHolder.cityId.setText(countriesModel.cityId);
                itemViewHolder.cityShortName.setText(countriesModel.cityShortName);
                // A recycled or newly shown row starts as a fresh one, with the icon of what a tap
                // on it does: delete for a stored city, download for the others.
                itemViewHolder.pBar.setVisibility(View.GONE);
                itemViewHolder.downloadBtn.setVisibility(View.VISIBLE);
                itemViewHolder.downloadBtn.setImageResource(cityPoleMap.containsKey(countriesModel.cityId) ? R.mipmap.btn_delete : R.mipmap.btn_download);


                // The listener uses the position captured at bind time to look up the city in
                // mCountriesModelList.
                itemViewHolder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spinner replaces the button until a callback or the limit branch
                        // restores it.
                        itemViewHolder.pBar.setVisibility(View.VISIBLE);
                        itemViewHolder.downloadBtn.setVisibility(View.GONE);
                        // Absent key means download (if under the limit); present key means
                        // delete.
                        if (!cityPoleMap.containsKey(mCountriesModelList.get(position).cityId)) {
                            if(cityPoleMap.size()<maxDownloadableCityCount){
                            // Asks for at most one asset whose d.properties.MUNICIPALI equals the
                            // city's short name, the one with the lowest d.id.
                            db.collection(firestoreCollection).document(sharedPref.getString("accountKey", "")).collection("assets")
                                    .whereEqualTo("d.properties.MUNICIPALI", mCountriesModelList.get(position).cityShortName).orderBy("d.id", Query.Direction.ASCENDING).limit(1).get()
                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                        @Override
                                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                            poleDetails = new ArrayList<>();
                                            // No matching asset: the button comes back with the
                                            // download icon and nothing is stored.
                                            if (!queryDocumentSnapshots.isEmpty()) {
                                                for (DocumentSnapshot document : queryDocumentSnapshots) {
                                                    if (document.exists() && !document.getData().isEmpty()) {
                                                        try {
                                                            Log.i("jordanaaaaaaaaaa===", "helloppppppppppppppp" + document.getData().get("d"));
                                                            // The d value is turned into text, all whitespace is
                                                            // removed, and the result is parsed with org.json; a
                                                            // parse failure jumps to the catch.
                                                            JSONObject jsonObject = new JSONObject(document.getData().get("d").toString().replaceAll("\\s+", ""));
                                                            jsonObject = jsonObject.getJSONObject("geometry");
                                                            // The first element of geometry.coordinates must be
                                                            // an object with numeric lat and long keys. A
                                                            // missing key throws JSONException, and the catch
                                                            // below skips the map entry and the icon change and
                                                            // shows the download button again.
                                                            selectedLatitude = jsonObject.getJSONArray("coordinates").getJSONObject(0).getDouble("lat");
                                                            selectedLongitude = jsonObject.getJSONArray("coordinates").getJSONObject(0).getDouble("long");
                                                            Log.i("checkinggggggggggg===", "helloppppppppppppppp" + jsonObject.getJSONArray("coordinates").getJSONObject(0).getDouble("lat"));
                                                            // One PoleDetails per download, holding cityId,
                                                            // short name and the first coordinate.
                                                            poleDetails.add(new PoleDetails(mCountriesModelList.get(position).cityId, mCountriesModelList.get(position).cityShortName, selectedLatitude, selectedLongitude));
                                                            itemViewHolder.pBar.setVisibility(View.INVISIBLE);
                                                            itemViewHolder.downloadBtn.setVisibility(View.VISIBLE);
                                                            // Storing the entry is what later makes the row show
                                                            // delete, lets a row tap open the map, and counts
                                                            // toward the limit.
                                                            cityPoleMap.put(mCountriesModelList.get(position).cityId, poleDetails);
                                                            itemViewHolder.downloadBtn.setImageResource(R.mipmap.btn_delete);
                                                            // The display name, not the id, is what DATE_LIST
                                                            // keeps.
                                                            downloadedCityNames.add(mCountriesModelList.get(position).name);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            itemViewHolder.pBar.setVisibility(View.INVISIBLE);
                                                            itemViewHolder.downloadBtn.setVisibility(View.VISIBLE);
                                                        }
                                                        // The whole map is saved even when parsing failed,
                                                        // in which case it is saved unchanged; commit writes
                                                        // synchronously.
                                                        Gson gson = new Gson();
                                                        String json = gson.toJson(cityPoleMap);
                                                        editor.putString("cityPoleMap", json);
                                                        editor.commit();
                                                        Set<String> set = new HashSet<>();
                                                        set.addAll(downloadedCityNames);
                                                        // DATE_LIST is stored as a set, so duplicate names
                                                        // collapse and the order of downloadedCityNames is not
                                                        // kept.
                                                        editor.putStringSet("DATE_LIST", set);
                                                        editor.apply();
                                                        editor.commit();
                                                    }
                                                }
                                            }else {
                                                itemViewHolder.pBar.setVisibility(View.INVISIBLE);
                                                itemViewHolder.downloadBtn.setVisibility(View.VISIBLE);

                                            }
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            // On a failed query the button returns and the icon
                                            // stays as it was.
                                            itemViewHolder.pBar.setVisibility(View.INVISIBLE);
                                            itemViewHolder.downloadBtn.setVisibility(View.VISIBLE);

                                        }
                                    });
                        }else {

                                // Nothing is queried: the button is restored at once, and the
                                // dialog can be closed only with OK because it is not cancelable.
                                itemViewHolder.pBar.setVisibility(View.GONE);
                                itemViewHolder.downloadBtn.setVisibility(View.VISIBLE);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                                alertDialog.setMessage("You can download only upto "+maxDownloadableCityCount+" Cities.Please delete the downloaded cities.");
                                alertDialog.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            } });
                                alertDialog.setCancelable(false);
                                alertDialog.show();





                            }
                        } else {
                            // Delete branch, taken with no network call: the name leaves DATE_LIST
                            // and the id leaves cityPoleMap.
                            downloadedCityNames.remove(mCountriesModelList.get(position).name);
                            Set<String> set = new HashSet<>();
                            set.addAll(downloadedCityNames);
                            // This staged set is written by the commit below together with the new
                            // cityPoleMap, since both go through the shared editor.
                            editor.putStringSet("DATE_LIST", set);
                            itemViewHolder.pBar.setVisibility(View.INVISIBLE);
                            itemViewHolder.downloadBtn.setVisibility(View.VISIBLE);
                            itemViewHolder.downloadBtn.setImageResource(R.mipmap.btn_download);
                            // Removing the key frees one slot under the limit and makes a later
                            // row tap do nothing.
                            cityPoleMap.remove(mCountriesModelList.get(position).cityId);
                            Gson gson = new Gson();
                            String json = gson.toJson(cityPoleMap);
                            editor.putString("cityPoleMap", json);
                            editor.commit();
                        }
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Counts header rows as well as cities.
            return mCountriesModelList.size();
        }

        // support defined function interface to detect RecyclerView item click event, similar to OnItemClickListener
        public void setOnItemClickListener(MyClickListener myClickListener) {
            this.myClickListener = myClickListener;
        }

        /**
         * The whole row reports taps through myClickListener, while downloadBtn has its own
         * listener set in onBindViewHolder.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView nameTextview;
            public TextView cityId;
            public TextView cityShortName;
            public ImageView downloadBtn;
            public ProgressBar pBar;

            public ItemViewHolder(View v, Context context) {
                super(v);

                nameTextview = (TextView) v.findViewById(R.id.nameTextview);
                cityId = (TextView) v.findViewById(R.id.cityId);
                cityShortName = (TextView) v.findViewById(R.id.cityShortName);
                downloadBtn = (ImageView) v.findViewById(R.id.downloadDeleteBtn);
                pBar = (ProgressBar) v.findViewById(R.id.progressBar1);
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place in the adapter; the listener in
                // onCreate only logs it.
                myClickListener.onItemClick(getAdapterPosition(), v);
            }
        }


        /**
         * Holds just the letter title for a section row.
         */
        public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
            TextView headerTitleTextview;

            public SectionHeaderViewHolder(View v) {
                super(v);
                headerTitleTextview = (TextView) v.findViewById(R.id.headerTitleTextview);
            }
        }

    }


    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    private CountriesAdapter mAdapter;
    private String[] mCountries;
    /**
     * Replaced in onCreate by the names restored from DATE_LIST.
     */
    ArrayList<String> downloadedCityNames=new ArrayList<>();
    ArrayList<Integer> noPolesPosition=new ArrayList<>();

    /**
     * Filled by the cities query and sorted in place by getHeaderListLetter.
     */
    ArrayList<CountriesModel> countriesModels;

    /**
     * Built in onComplete and handed to the adapter, which reads this same list.
     */
    private ArrayList<CountriesModel> mSectionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // This private file holds firestoreCollection, accountKey, the JSON of cityPoleMap and the
        // DATE_LIST name set.
        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // context, Mode_private for data to be visible to this context only

        editor = sharedPref.edit();
        firestoreDb = sharedPref.getString("firestoreDb", "");
        // Top-level collection used by all three queries in this activity.
        firestoreCollection = sharedPref.getString("firestoreCollection", "");

        db = FirebaseFirestore.getInstance();
        // Local persistence lets Firestore cache results; Firestore settings must be applied
        // before the instance is otherwise used.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true).build();
        db.setFirestoreSettings(settings);
        countriesModels = new ArrayList<>();


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        Gson gson = new Gson();
        String json = sharedPref.getString("cityPoleMap", "");
        // With Object as the value type, Gson rebuilds each stored list as generic lists and maps
        // rather than PoleDetails.
        Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        cityPoleMap1 = gson.fromJson(json, type);
        // If nothing was saved, or the saved map is null or empty, a new empty map is used.
        if(cityPoleMap1!=null && !cityPoleMap1.isEmpty()){
            cityPoleMap=cityPoleMap1;
        }else {
            cityPoleMap = new HashMap<>();
        }

        // The set comes back without order, so downloadedCityNames is not in download order.
        Set<String> savedCityNames = sharedPref.getStringSet("DATE_LIST", null);
        if(savedCityNames!=null){
            if(!savedCityNames.isEmpty()){
                downloadedCityNames=new ArrayList<String>();
                downloadedCityNames.addAll(savedCityNames);
            }else {
                downloadedCityNames=new ArrayList<String>();
            }
        }else {
            downloadedCityNames=new ArrayList<String>();
        }

            // Loads all city documents once per onCreate; the adapter is only created after this
            // task completes.
            db.collection(firestoreCollection).document(sharedPref.getString("accountKey", "")).collection("cities").get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            if (!queryDocumentSnapshots.isEmpty()) {
                                for (DocumentSnapshot document : queryDocumentSnapshots) {
                                    if (document.exists() && !document.getData().isEmpty()) {
                                        Log.i("checking", "helloppppppppppppppp" + document.getData());
                                        // A city document lacking cityName, cityCode or id, or
                                        // with an empty name, is skipped without notice.
                                        if (document.getData().get("cityName") != null && !document.getData().get("cityName").toString().isEmpty() && document.getData().get("cityCode") != null && document.getData().get("id") != null) {
                                            // Constructor order is name, short name, id, flag:
                                            // cityCode becomes cityShortName and id becomes
                                            // cityId, with false marking a city row.
                                            countriesModels.add(new CountriesModel(document.getData().get("cityName").toString(), document.getData().get("cityCode").toString(), document.getData().get("id").toString(), false));

                                        }
                                    }
                                }

                            }

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        // A failure adds nothing; the complete listener still runs and shows only
                        // the cities gathered so far.
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            // Write the header code here
                            mSectionList = new ArrayList<>();
                            getHeaderListLetter(countriesModels);
                            // Write the adapter passing logic here
                            mAdapter = new CountriesAdapter(mSectionList, MainActivity.this);
                            recyclerView.setAdapter(mAdapter);

                            // support defined function interface to detect RecyclerView item click event, similar to OnItemClickListener
                            mAdapter.setOnItemClickListener(new MyClickListener() {
                                @Override
                                public void onItemClick(int position, View v) {
                                    Log.i("alexis", "hellllllllllllllllllllllll" + position);
                                    // The city is read from the tapped row's TextViews filled in
                                    // onBindViewHolder.
                                    selectedCityName = ((TextView) v.findViewById(R.id.nameTextview)).getText().toString();
                                    Log.i("alexis", "hellllllllllllllllllllllll" + selectedCityId);
                                    selectedCityId = ((TextView) v.findViewById(R.id.cityId)).getText().toString();
                                    selectedCityShortName=((TextView) v.findViewById(R.id.cityShortName)).getText().toString();

                                    // Only stored cities react to a tap; for others nothing
                                    // happens.
                                    if (cityPoleMap.get(selectedCityId) != null) {
                                        // Same query as the download button, so a tap re-reads the
                                        // current first coordinate instead of using the stored
                                        // one.
                                        db.collection(firestoreCollection).document(sharedPref.getString("accountKey", "")).collection("assets")
                                                .whereEqualTo("d.properties.MUNICIPALI",selectedCityShortName).orderBy("d.id", Query.Direction.ASCENDING).limit(1).get()
                                                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                        poleDetails = new ArrayList<>();
                                                        if (!queryDocumentSnapshots.isEmpty()) {
                                                            for (DocumentSnapshot document : queryDocumentSnapshots) {
                                                                if (document.exists() && !document.getData().isEmpty()) {
                                                                    try {
                                                                        JSONObject jsonObject = new JSONObject(document.getData().get("d").toString().replaceAll("\\s+", ""));
                                                                        JSONObject jsonObject1 = jsonObject.getJSONObject("geometry");
                                                                        selectedLatitude = jsonObject1.getJSONArray("coordinates").getJSONObject(0).getDouble("lat");
                                                                        selectedLongitude = jsonObject1.getJSONArray("coordinates").getJSONObject(0).getDouble("long");
                                                                        poleDetails.add(new PoleDetails(selectedCityId, selectedCityShortName, selectedLatitude, selectedLongitude));
                                                                        Log.i("checkinggggggggggg", "ccccccccccc" + selectedLatitude + " " + selectedLongitude);
                                                                        // The entry is replaced with the new list and saved
                                                                        // below.
                                                                        cityPoleMap.put(selectedCityId, poleDetails);
                                                                        // The map opens 1000 ms after the coordinates
                                                                        // above have been read, never before.
                                                                        Handler handler = new Handler();
                                                                        handler.postDelayed(new Runnable() {
                                                                            public void run() {
                                                                                // The map screen reads the city of CityActivity.
                                                                                CityActivity.selectedLatitude = selectedLatitude;
                                                                                CityActivity.selectedLongitude = selectedLongitude;
                                                                                CityActivity.selectedCityShortName = selectedCityShortName;
                                                                                // This static list in MapViewFragment is emptied
                                                                                // before MapListActivity starts.
                                                                                MapViewFragment.poleDetailsListView.clear();
                                                                                Intent intent = new Intent(MainActivity.this,MapListActivity.class);
                                                                                startActivity(intent);
                                                                            }
                                                                        }, 1000);

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    Gson gson = new Gson();
                                                                    String json = gson.toJson(cityPoleMap);
                                                                    editor.putString("cityPoleMap", json);
                                                                    editor.commit();
                                                                }
                                                            }

                                                        }
                                                    }
                                                })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {

                                                    }
                                                });
                                    }

                                }
                            });

                        }
                    });




    }

    // method to sort and get the list of recyclerview items with headers
    private void getHeaderListLetter(ArrayList<CountriesModel> inputCountryList) {

        // Sorting compares only the upper-cased first letter, and Collections.sort is stable.
        // Cities with the same initial therefore keep their load order. Names are never empty
        // here, as onCreate skips cities with an empty name.
        Collections.sort(inputCountryList, new Comparator<CountriesModel>() {
            // Example: "amsterdam" against "Berlin" compares "A" with "B" and sorts amsterdam
            // first, whatever the case of its first letter.
            @Override
            public int compare(CountriesModel obj1, CountriesModel obj2) {
                return (String.valueOf(obj1.name.charAt(0)).toUpperCase())
                        .compareTo(String.valueOf(obj2.name.charAt(0)).toUpperCase());
            }
        });

        // Holds the letter of the last header added; a header is inserted whenever a city's
        // upper-cased initial differs from it.
        String currentSection = "";
        final int size = inputCountryList.size();
        // Example: sorted [Berlin, bonn, Cairo] gives [B header, Berlin, bonn, C header, Cairo],
        // since Berlin and bonn both map to B.
        for (int i = 0; i < size; i++) {

            CountriesModel contentInfo = inputCountryList.get(i);

            final String contentTitle = String.valueOf(contentInfo.name.charAt(0)).toUpperCase();

            if (!TextUtils.equals(currentSection, contentTitle)) {
                // The header model carries the first city's short name and id with isSection true;
                // only its name is shown.
                final CountriesModel sectionInfo = new CountriesModel(contentTitle, contentInfo.cityShortName, contentInfo.cityId, true);
                currentSection = contentTitle;
                // header
                mSectionList.add(sectionInfo);
            }

            // content
            mSectionList.add(contentInfo);
        }
    }

}
