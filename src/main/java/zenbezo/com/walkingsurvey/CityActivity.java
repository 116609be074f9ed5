/*
 * Lists the cities stored under the account's Firestore collection, sorted, with a header row
 * before each initial letter. Each city row lets the user download or delete that city's first
 * pole position, and tapping a downloaded city opens the map screen. onCreate reads the collection
 * name and account key from SharedPreferences, then starts two queries: one for the download limit
 * and one for the city list that fills the adapter. Downloads are kept in cityPoleMap (by city id)
 * and downloadedCityNames (by name); the tap handler and IndexingArrayAdapter share both, and each
 * change writes them back to the same preferences file.
 */
package zenbezo.com.walkingsurvey;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import zenbezo.com.walkingsurvey.Pojo.CountriesModel;
import zenbezo.com.walkingsurvey.Pojo.PoleDetails;
import zenbezo.com.walkingsurvey.customUI.SideSelector;
import zenbezo.com.walkingsurvey.services.GPSTracker;
import zenbezo.com.walkingsurvey.signup.SyncActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends SyncActivity {

    /**
     * Log tag used by the adapter's section lookup.
     */
    public static final String TAG = "Touch";
    /**
     * Built once in onCreate over cityNameWithHeaders; the cities query and the row buttons both
     * go through it.
     */
    IndexingArrayAdapter arrayAdapter = null;
    Dialog dialog;
    ListView listView;
    /**
     * Cities as read from Firestore, sorted by name and without header rows; cityNameWithHeaders
     * is built from it.
     */
    ArrayList<CountriesModel> cityName;
    /**
     * Backing list of the adapter: the sorted cities with a section row (isSection true) inserted
     * before each new initial letter, so ListView positions index into this list.
     */
    ArrayList<CountriesModel> cityNameWithHeaders;
    FirebaseFirestore db;
    /**
     * Downloaded cities keyed by city id. After a restart it is rebuilt by Gson with Object
     * values, so this code reads only its keys and size: a key marks the city as downloaded, and
     * the size is compared with maxDownloadableCityCount.
     */
    HashMap<String, Object> cityPoleMap;
    HashMap<String, Object> cityPoleMap1;
    /**
     * Replaced with a new list by each asset query that returns a result, then stored as that
     * city's value in cityPoleMap.
     */
    static ArrayList<PoleDetails> poleDetails;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    Typeface typeFace;
    /**
     * Set from the tapped row's text views. The short name is the value matched against the
     * assets' MUNICIPALI property.
     */
    static String selectedCityName, selectedCityId, selectedCityShortName;
    /**
     * First pole coordinates of the city read last. Both the tap handler and the download handler
     * write them before anything else uses them.
     */
    public static double selectedLatitude, selectedLongitude;
    GPSTracker gps;
    /**
     * Download limit, 2 until a config document supplies maxDownloadableCityCount. Because it is
     * static, a value once read stays for later instances in the same process.
     */
    static int maxDownloadableCityCount = 2;
    String firestoreDb, firestoreCollection;
    /**
     * List scroll state captured in onPause.
     */
    Parcelable state = null;
    /**
     * Names of downloaded cities, restored from the DATE_LIST string set. The adapter picks the
     * download or delete icon from it.
     */
    ArrayList<String> downloadedCityNames = new ArrayList<>();
    ArrayList<Integer> noPolesPosition = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // Portrait only, whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setActionBar();
        // Preferences must be read first, because every Firestore path below is built from
        // firestoreCollection and the stored account key.
        sharedPref = this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        firestoreDb = sharedPref.getString("firestoreDb", "");

        firestoreCollection = sharedPref.getString("firestoreCollection", "");
        db = FirebaseFirestore.getInstance();
        // Offline persistence lets Firestore answer the queries below from its local cache when
        // there is no network. The settings are applied before any query because Firestore rejects
        // a settings change once the instance has been used.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);
        // Reads the account's config subcollection. Each document with data sets the limit from
        // the text form of its maxDownloadableCityCount field, so a stored 5 becomes 5; with
        // several documents, the last one read wins. An empty result or a failure keeps the
        // current limit.
        db.collection(firestoreCollection).document(sharedPref.getString("accountKey", ""))
                .collection("config").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        if (queryDocumentSnapshots.isEmpty()) {
                            return;
                        } else {
                            for (DocumentSnapshot doc : queryDocumentSnapshots) {
                                if (doc.exists() && !doc.getData().isEmpty()) {
                                    maxDownloadableCityCount = Integer.valueOf(doc.getData().get("maxDownloadableCityCount").toString());
                                }
                            }

                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
            }
        });
        typeFace = Typeface.createFromAsset(this.getAssets(), "AvenirLTStd-Book.otf");
        listView = (ListView) findViewById(R.id.list_view);

        cityName = new ArrayList<>();
        cityNameWithHeaders = new ArrayList<>();

        // Gson returns null for an empty string, so both a first run and a saved empty map end
        // with a fresh HashMap.
        cityPoleMap1 = new Gson().fromJson(sharedPref.getString("cityPoleMap", ""), new TypeToken<HashMap<String, Object>>() {
        }.getType());
        if (cityPoleMap1 != null && !cityPoleMap1.isEmpty()) {
            cityPoleMap = cityPoleMap1;
        } else
            cityPoleMap = new HashMap<>();

        // The saved set is copied into a new list, so later adds and removes change the list and
        // not the set the preferences returned. A missing or empty set gives an empty list.
        Set<String> savedCityNames = sharedPref.getStringSet("DATE_LIST", null);
        if (savedCityNames != null) {
            if (!savedCityNames.isEmpty()) {
                downloadedCityNames = new ArrayList<String>();
                downloadedCityNames.addAll(savedCityNames);
            } else downloadedCityNames = new ArrayList<String>();
        } else downloadedCityNames = new ArrayList<String>();

        if (arrayAdapter == null) {
            arrayAdapter = new IndexingArrayAdapter(cityNameWithHeaders, CityActivity.this);
        } else {
            arrayAdapter.notifyDataSetChanged();

        }
        if (state != null) {
            listView.onRestoreInstanceState(state);

        }

        // Letter strip beside the list; it is wired to the list at the end of onCreate.
        final SideSelector sideSelector = (SideSelector) findViewById(R.id.side_selector);

        // Fetches the account's cities. The result arrives asynchronously, after onCreate has
        // attached the adapter, so rows appear only once onSuccess fills cityNameWithHeaders and
        // notifies the adapter.
        db.collection(firestoreCollection).document(sharedPref.getString("accountKey", ""))
                .collection("cities").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // ArrayAdapter clears the list it was built over, which empties
                        // cityNameWithHeaders before rows are rebuilt.
                        arrayAdapter.clear();
                        if (queryDocumentSnapshots.isEmpty()) {
                            return;
                        } else {
                            for (DocumentSnapshot doc : queryDocumentSnapshots) {

                                if (doc.exists() && !doc.getData().isEmpty()) {
                                    Log.i("checking", "helloppppppppppppppp" + doc.getData());
                                    if (doc.getData().get("cityName") != null && !doc.getData().get("cityName").toString().isEmpty()
                                            && doc.getData().get("cityCode") != null && doc.getData().get("id") != null) {

                                        // Documents missing cityName, cityCode or id, or with an
                                        // empty name, are skipped.
                                        // cityCode is stored as the short name, which the asset
                                        // queries match against d.properties.MUNICIPALI.
                                        cityName.add(new CountriesModel(doc.getData().get("cityName").toString(), doc.getData().get("cityCode").toString(), doc.getData().get("id").toString(), false));
                                    }
                                }

                            }
                        }
                        // Sort the fetched cities and insert a header row before each new initial letter.

                        if (cityName.size() > 0) {


                            // Sorting ignores case, so a letter's names stay together whatever
                            // their first letter's case, for example "aarau" before "Zug".
                            Collections.sort(cityName, new Comparator<CountriesModel>() {
                                @Override
                                public int compare(CountriesModel lhs, CountriesModel rhs) {
                                    return lhs.name.compareToIgnoreCase((rhs.name));
                                }
                            });
                            // Trace of header insertion: sorted names Aarau, Basel, bern give the
                            // rows A, Aarau, B, Basel, bern, because the letter is upper-cased
                            // before it is compared. A header row reuses the first city's short
                            // name and id, with isSection set.
                            String lastLetter = "";
                            for (int i = 0, n = cityName.size(); i < n; i++) {
                                CountriesModel record = cityName.get(i);

                                // charAt(0) never sees an empty name, because such documents were
                                // skipped above.
                                String letter = Character.toString(record.name.charAt(0)).toUpperCase();

                                if (!TextUtils.equals(lastLetter, letter)) {
                                    lastLetter = letter;
                                    cityNameWithHeaders.add(new CountriesModel(lastLetter, record.cityShortName, record.cityId,true));
                                }
                                cityNameWithHeaders.add(record);
                                // Notified after each added row, so the list redraws as the rows
                                // are built.
                                arrayAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // The city values are read back from the row's text views, which getView filled
                // from the adapter item. A tapped row without a cityName view is ignored.
                TextView title = (TextView) view.findViewById(R.id.cityName);
                if (title != null) {

                    selectedCityName = title.getText().toString();
                    selectedCityId = ((TextView) view.findViewById(R.id.cityId)).getText().toString();
                    selectedCityShortName = ((TextView) view.findViewById(R.id.cityShortName)).getText().toString();

                    // Only cities already in cityPoleMap react to a tap; others need the row's
                    // download button first. The query takes the city's first asset by d.id and
                    // reads the coordinates again, rather than using the value stored at download.
                    if (cityPoleMap.get(selectedCityId) != null) {

                          db.collection(firestoreCollection).document(sharedPref.getString("accountKey", ""))
                                    .collection("assets").whereEqualTo("d.properties.MUNICIPALI", selectedCityShortName)
                                  .orderBy("d.id", Query.Direction.ASCENDING)
                                    .limit(1)
                                    .get()
                                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                        @Override
                                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                            // An empty result leaves poleDetails empty and opens
                                            // nothing.
                                            poleDetails = new ArrayList<>();
                                            if (queryDocumentSnapshots.isEmpty()) {

                                                return;
                                            } else {
                                                for (final DocumentSnapshot doc : queryDocumentSnapshots) {
                                                    if (doc.exists() && !doc.getData().isEmpty()) {
                                                        try {
                                                            // Whitespace is removed from the text form of d
                                                            // before it is parsed. A JSONException is only
                                                            // logged, the map screen is not opened, and the
                                                            // map is still saved below, unchanged for this city.
                                                            JSONObject jsonObject1 = new JSONObject(doc.getData().get("d").toString().replaceAll("\\s+", ""));
                                                            // The coordinates come from
                                                            // d.geometry.coordinates[0]; its lat and long fields
                                                            // become the static selection.
                                                            JSONObject jsonObject = jsonObject1.getJSONObject("geometry");
                                                            selectedLatitude = (jsonObject.getJSONArray("coordinates")).getJSONObject(0).getDouble("lat");
                                                            selectedLongitude = (jsonObject.getJSONArray("coordinates")).getJSONObject(0).getDouble("long");
                                                            poleDetails.add(new PoleDetails(selectedCityId, selectedCityShortName, selectedLatitude, selectedLongitude));
                                                            Log.i("checkinggggggggggg", "ccccccccccc" + selectedLatitude + " " + selectedLongitude);

                                                            // Overwrites the city's entry with the new one-pole
                                                            // list.
                                                            cityPoleMap.put(selectedCityId, poleDetails);
                                                            // The map screen opens 1000 ms after the city's
                                                            // coordinates have been read, so it never starts
                                                            // with the previous city's values.
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    // Empties the map fragment's static pole list before
                                                                    // MapListActivity starts.
                                                                    MapViewFragment.poleDetailsListView.clear();
                                                                    Intent intent = new Intent(CityActivity.this, MapListActivity.class);
                                                                    startActivity(intent);

                                                                }
                                                            }, 1000);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // Saved whether or not parsing succeeded.
                                                        String json = new Gson().toJson(cityPoleMap);
                                                        editor.putString("cityPoleMap", json);
                                                        editor.commit();
                                                    }
                                                }
                                            }
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {

                                }
                            });

                    }
                }
            }
        });

        // Rows that the cities query adds later show up through notifyDataSetChanged on this same
        // adapter.
        listView.setAdapter(arrayAdapter);

        arrayAdapter.notifyDataSetChanged();
        // The side selector drives the list through the adapter's SectionIndexer methods.
        sideSelector.setListView(listView);
    }

    private void readCityNamesFromFirestore() {
        db.collection(firestoreCollection).document(sharedPref.getString("accountKey", ""))
                .collection("cities").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        if (queryDocumentSnapshots.isEmpty()) {
                            return;
                        } else {
                            for (DocumentSnapshot doc : queryDocumentSnapshots) {

                                if (doc.exists() && !doc.getData().isEmpty()) {
                                }

                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets MapListActivity's stored last latitude to 0 each time this screen comes back to
        // the front.
        MapListActivity.lastSelectedLatitude = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the list's scroll position when the screen is left.
        state = listView.onSaveInstanceState();
    }

    /**
     * Replaces the action bar title with a custom view: the title "Cities", a Next button that is
     * INVISIBLE and so still takes its space, and a report button that opens MySurveys. The
     * display flags turn off home, up and the default title, so only the custom view shows.
     */
    public void setActionBar() {
        LayoutInflater mInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mCustomView = mInflater.inflate(R.layout.custom_titlebar_home, null);

        ActionBar mActionBar = getActionBar();

        TextView title = mCustomView.findViewById(R.id.title);
        title.setText("Cities");

        title.setTypeface(typeFace, Typeface.BOLD);

        Button nextBtn = mCustomView.findViewById(R.id.nextBtn);
        nextBtn.setVisibility(View.INVISIBLE);
        nextBtn.setTypeface(typeFace);
        // Action bar Surveys button
        ImageButton reportBtn = mCustomView.findViewById(R.id.report_button);
        reportBtn.setVisibility(View.VISIBLE);
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CityActivity.this, MySurveys.class));
            }
        });


        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled and auto-repeats are ignored. moveTaskToBack sends
        // the whole task to the background, so this screen stays alive instead of finishing; other
        // keys go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private double distance(double lat1, double lon1, double lat2, double lon2,
                            char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));

        dist = Math.acos(dist);

        dist = rad2deg(dist);

        dist = dist * 60 * 1.1515;

        if (unit == 'K') {

            dist = dist * 1.609344;

        } else if (unit == 'N') {

            dist = dist * 0.8684;
        }
        return (dist);
    }


    private double deg2rad(double deg) {

        return (deg * Math.PI / 180.0);
    }

    // This function converts radians to decimal degrees

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     * Adapter over cityNameWithHeaders with two row types, headers and cities, plus the section
     * index the side selector uses. Each city row's button downloads or deletes that city and
     * keeps cityPoleMap, downloadedCityNames and the preferences in step.
     */
    public class IndexingArrayAdapter extends ArrayAdapter<CountriesModel> implements SectionIndexer {

        private static final int TYPE_SECTION_HEADER = 0;
        private static final int TYPE_LIST_ITEM = 1;
        private ArrayList<CountriesModel> dataSet;
        Context mContext;

        @Override
        public Object[] getSections() {
            // One section per SideSelector.ALPHABET character, rebuilt on each call.
            String[] sections = new String[SideSelector.ALPHABET.length];
            for (int i = 0; i < SideSelector.ALPHABET.length; i++)
                sections[i] = String.valueOf(SideSelector.ALPHABET[i]);
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            Log.d(TAG, "getPositionForSection " + sectionIndex);
            // Maps a section to a position by its share of the list, not by where that letter's
            // header sits. With 100 rows and 20 sections, section 5 gives 100 * 5 / 20 = 25. The
            // float division keeps the fraction until the int cast truncates it.
            return (int) (getCount() * ((float) sectionIndex / getSections().length));
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Groups a row's views so that the click listener can switch the progress bar and icon.
         */
        private class ViewHolder {
            TextView title;
            TextView cityName, cityId, cityShortName;
            ImageView downloadBtn;
            ProgressBar pBar;
        }

        public IndexingArrayAdapter(ArrayList<CountriesModel> data, Context context) {
            // The list goes to ArrayAdapter and is also kept as dataSet, so clear and
            // notifyDataSetChanged on the adapter and the reads here all act on one list.
            super(context, R.layout.load_polesbycity, data);
            this.dataSet = data;
            this.mContext = context;
        }

        @Override
        public CountriesModel getItem(int position) {
            return dataSet.get(position);
        }


        @Override
        public int getCount() {
            return dataSet.size();
        }

        @Override
        public int getItemViewType(int position) {
            // isSection picks the type. getViewTypeCount returns 2 to match, so the ListView
            // recycles header and city views separately and convertView always has the layout for
            // its type.
            if (dataSet.get(position).isSection)
                return TYPE_SECTION_HEADER;
            else
                return TYPE_LIST_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The font is loaded from assets again on every call.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "AvenirLTStd-Book.otf");
            final CountriesModel item = getItem(position);
            // A new holder is made on every call, even for a recycled view, and the listeners
            // below capture this one.
            final ViewHolder viewHolder = new ViewHolder();
            if (!item.isSection) {
                // Check if an existing view is being reused, otherwise inflate the view
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) parent.getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = (LinearLayout) inflater.inflate(R.layout.load_polesbycity, parent, false);


                }
                viewHolder.cityName = (TextView) convertView.findViewById(R.id.cityName);
                viewHolder.cityId = (TextView) convertView.findViewById(R.id.cityId);
                viewHolder.cityShortName = (TextView) convertView.findViewById(R.id.cityShortName);
                viewHolder.downloadBtn = (ImageView) convertView.findViewById(R.id.downloadDeleteBtn);
                viewHolder.pBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
                // Set again on every bind. The listener reads dataSet.get(position) when clicked,
                // so it acts on whichever item holds that position at click time.
                viewHolder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The progress bar shows and the button hides while the branch below runs;
                        // each outcome shows the button again.
                        viewHolder.pBar.setVisibility(View.VISIBLE);
                        viewHolder.downloadBtn.setVisibility(View.GONE);
                        // here i need to download the city pole position and information, add to a array list

                        if (!cityPoleMap.containsKey(dataSet.get(position).cityId)) {
                            // Trace of the limit check: with a limit of 2 and two cities stored, a
                            // size of 2 is not below 2, so the dialog appears and nothing is
                            // fetched.
                            if (cityPoleMap.size() < maxDownloadableCityCount) {
                                  // Same first-asset query as the tap handler: the city's assets
                                  // matching its short name, ordered by d.id, with only one read.
                                  db.collection(firestoreCollection).document(sharedPref.getString("accountKey", ""))
                                          .collection("assets").whereEqualTo("d.properties.MUNICIPALI", dataSet.get(position).cityShortName)
                                        .orderBy("d.id", Query.Direction.ASCENDING)
                                          .limit(1)
                                          .get()
                                          .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                              @Override
                                              public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                  poleDetails = new ArrayList<>();
                                                  // No asset exists for the city: the button returns
                                                  // and nothing is recorded.
                                                  if (queryDocumentSnapshots.isEmpty()) {
                                                      viewHolder.pBar.setVisibility(View.INVISIBLE);
                                                      viewHolder.downloadBtn.setVisibility(View.VISIBLE);

                                                      return;
                                                  } else {
                                                      for (final DocumentSnapshot doc : queryDocumentSnapshots) {
                                                          if (doc.exists() && !doc.getData().isEmpty()) {
                                                              try {
                                                                  Log.i("pushpaaaaaaaaaaa===", "helloppppppppppppppp" + doc.getData().get("d"));
                                                                  JSONObject jsonObject1 = new JSONObject(doc.getData().get("d").toString().replaceAll("\\s+", ""));
                                                                  JSONObject jsonObject = jsonObject1.getJSONObject("geometry");
                                                                  selectedLatitude = (jsonObject.getJSONArray("coordinates")).getJSONObject(0).getDouble("lat");
                                                                  selectedLongitude = (jsonObject.getJSONArray("coordinates")).getJSONObject(0).getDouble("long");
                                                                  Log.i("checkinggggggggggg===", "helloppppppppppppppp" + (jsonObject.getJSONArray("coordinates")).getJSONObject(0).getDouble("lat"));
                                                                  poleDetails.add(new PoleDetails(dataSet.get(position).cityId, dataSet.get(position).cityShortName, selectedLatitude, selectedLongitude));
                                                                  viewHolder.pBar.setVisibility(View.INVISIBLE);
                                                                  viewHolder.downloadBtn.setVisibility(View.VISIBLE);

                                                                  // The download is recorded in two places: the map is
                                                                  // keyed by city id, and downloadedCityNames is keyed by
                                                                  // city name. Both are persisted below, and the row
                                                                  // icon switches to delete.
                                                                  cityPoleMap.put(dataSet.get(position).cityId, poleDetails);
                                                                  viewHolder.downloadBtn.setImageResource(R.mipmap.btn_delete);
                                                                  downloadedCityNames.add(dataSet.get(position).name);

                                                              } catch (JSONException e) {
                                                                  e.printStackTrace();
                                                                  viewHolder.pBar.setVisibility(View.INVISIBLE);
                                                                  viewHolder.downloadBtn.setVisibility(View.VISIBLE);
                                                              }
                                                              // The preferences are written after each asset
                                                              // document, even when parsing failed. The names list
                                                              // is then stored as a new HashSet under DATE_LIST.
                                                              String json = new Gson().toJson(cityPoleMap);
                                                              editor.putString("cityPoleMap", json);
                                                              editor.commit();
                                                              Set<String> set = new HashSet<String>();
                                                              set.addAll(downloadedCityNames);
                                                              editor.putStringSet("DATE_LIST", set);//update it
                                                              editor.apply();
                                                              editor.commit();
                                                          }
                                                      }
                                                  }
                                              }
                                          }).addOnFailureListener(new OnFailureListener() {
                                      @Override
                                      public void onFailure(Exception e) {
                                          // On failure the button returns and nothing is stored.
                                          viewHolder.pBar.setVisibility(View.INVISIBLE);
                                          viewHolder.downloadBtn.setVisibility(View.VISIBLE);
                                      }
                                  });

                            }
                            else{

                                // The limit is reached: the button stays a download button and the
                                // dialog explains the limit.
                                viewHolder.pBar.setVisibility(View.GONE);
                                viewHolder.downloadBtn.setVisibility(View.VISIBLE);

                                // Not cancelable, so only the OK button dismisses it.
                                final Dialog dialog = new Dialog(CityActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.alert);
                                dialog.setCancelable(false);

                                TextView text = (TextView) dialog.findViewById(R.id.message);
                                // The message shows the current limit, including a value read from
                                // config.
                                text.setText("You can download only upto " + maxDownloadableCityCount + " Cities. Please delete the downloaded cities.");

                                Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
                                okBtn.setTypeface(font, Typeface.BOLD);
                                text.setTypeface(font);
                                okBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });


                                dialog.show();

                            }
                        }else{

                            // Deleting: the DATE_LIST update is only staged here. The commit at
                            // the end of this branch writes it together with the new map, because
                            // commit writes every pending edit of the editor.
                            downloadedCityNames.remove(dataSet.get(position).name);
                            Set<String> set = new HashSet<String>();
                            set.addAll(downloadedCityNames);
                            editor.putStringSet("DATE_LIST", set);//update it
                            viewHolder.pBar.setVisibility(View.INVISIBLE);
                            viewHolder.downloadBtn.setVisibility(View.VISIBLE);
                            viewHolder.downloadBtn.setImageResource(R.mipmap.btn_download);
                            // Removing the id frees a slot, so a later download passes the limit
                            // check again.
                            cityPoleMap.remove(dataSet.get(position).cityId);
                            String json = new Gson().toJson(cityPoleMap);
                            editor.putString("cityPoleMap", json);
                            editor.commit();

                        }



                    }
                });
                viewHolder.cityName.setTypeface(font);
                // These text views hold the name, id and short name that the list's tap handler
                // reads back.
                viewHolder.cityName.setText(dataSet.get(position).name);
                viewHolder.cityId.setText(dataSet.get(position).cityId);
                viewHolder.cityShortName.setText(dataSet.get(position).cityShortName);
                // The icon is chosen by whether the city's name is in downloadedCityNames, so it
                // matches what was restored from DATE_LIST.
                if (downloadedCityNames.contains(dataSet.get(position).name)) {
                    viewHolder.downloadBtn.setImageResource(R.mipmap.btn_delete);
                } else {
                    viewHolder.downloadBtn.setImageResource(R.mipmap.btn_download);
                }
                    if(noPolesPosition.contains(position)) {
                        viewHolder.downloadBtn.setVisibility(View.INVISIBLE);
                    }

                // Tag set on the recycled or new view.
                convertView.setTag(viewHolder);

            } else {
                // Check if an existing view is being reused, otherwise inflate the view
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) parent.getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Header layout for a section row.
                    convertView = (LinearLayout) inflater.inflate(R.layout.item_header_title, parent, false);

                }

                viewHolder.title = (TextView) convertView.findViewById(R.id.headerTitleTextview);
                // The header text is the upper-cased letter stored as the section row's name.
                viewHolder.title.setText(dataSet.get(position).name);
                viewHolder.title.setTypeface(font, Typeface.BOLD);

                convertView.setTag(viewHolder);

            }

            return convertView;
        }

    }


}
