/*
 * Shows the cities stored under the account's Firestore document as a sorted list with letter
 * section headers, plus a tappable letter index down the side. onCreate reads the collection name
 * and account key from shared preferences, configures Firestore and starts populateCountries. Its
 * completion callback builds the rows and the alphabet index, installs the adapter and then calls
 * updateList to draw the side labels. Touches on the side index and drags fed through the gesture
 * detector both update the shared sideIndexX/sideIndexY and call displayListItem, which maps the Y
 * position to a letter entry and scrolls the list to that letter's header.
 */
package zenbezo.com.walkingsurvey;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QuerySnapshot;

import zenbezo.com.walkingsurvey.adapters.AlphabetListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class MainActivity_a extends ListActivity {
    private AlphabetListAdapter adapter = new AlphabetListAdapter();

    /**
     * One entry per letter group, filled in populateCountries: [0] is the upper-cased letter or
     * "#", [1] is the row position of that group's section header and [2] is the row position of
     * its last item. displayListItem scrolls to [1].
     */
    private List<Object[]> alphabet = new ArrayList<Object[]>();

    private int sideIndexHeight;
    /**
     * These coordinates are static and shared: the side index touch listener sets them from the
     * event, and SideIndexGestureListener shifts them by each scroll distance.
     */
    private static float sideIndexX;
    /**
     * Maps each listed city name to its document id. It is replaced with a new map on every
     * onCreate, and a later city with the same name overwrites the earlier id.
     */
    public static HashMap<String, String> cityNameIdMap;
    private static float sideIndexY;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    FirebaseFirestore db;
    String firestoreCollection;
    String firestoreDb;
    private int indexListSize;
    private GestureDetector mGestureDetector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_alphabet);
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        firestoreDb = sharedPref.getString("firestoreDb","");
        firestoreCollection = sharedPref.getString("firestoreCollection","");

        db = FirebaseFirestore.getInstance();

        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);
        mGestureDetector = new GestureDetector(MainActivity_a.this, new SideIndexGestureListener());
        cityNameIdMap = new HashMap<>();
        populateCountries();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no view consumes arrive here, and the detector turns drags into onScroll
        // calls on SideIndexGestureListener.
        return mGestureDetector.onTouchEvent(ev);
    }


    /**
     * Rebuilds the side labels from alphabet. About 20 px is allowed per label, so when there are
     * more letters than fit, the count is halved until it does and only every delta-th letter is
     * shown. Example: 26 letters in a 300 px column leave room for 15; 26 halves to 13, delta is
     * 26 / 13 = 2, and the loop shows letters 1, 3, ..., 25. If the column has no height yet,
     * halving runs down to 0, delta falls back to 1 and every letter gets a label.
     */
    public void updateList() {
        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
        sideIndex.removeAllViews();
        indexListSize = alphabet.size();
        if (indexListSize < 1) {
            return;
        }

        int indexMaxSize = sideIndex.getHeight() / 20;
        int tmpIndexListSize = indexListSize;
        while (tmpIndexListSize > indexMaxSize) {
            tmpIndexListSize = tmpIndexListSize / 2;
        }

        double delta;
        if (tmpIndexListSize > 0) {
            delta = indexListSize / tmpIndexListSize;
        } else {
            delta = 1;
        }
        TextView tmpTV;
        // i counts from 1 and is turned back into a 0-based alphabet index.
        for (double i = 1; i <= indexListSize; i = i + delta) {
            String tmpLetter = alphabet.get((int) i - 1)[0].toString();
            tmpTV = new TextView(MainActivity_a.this);
            tmpTV.setText(tmpLetter);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(15);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);
            tmpTV.setLayoutParams(params);
            sideIndex.addView(tmpTV);
        }

        sideIndexHeight = sideIndex.getHeight();

        // Returning false leaves the event unconsumed, so it can continue up to the activity's
        // onTouchEvent and the gesture detector, which carries on with the drag.
        sideIndex.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                sideIndexX = event.getX();
                sideIndexY = event.getY();
                displayListItem();
                return false;
            }
        });
    }

    /**
     * Splits the column height evenly across all letters, including those without a drawn label.
     * Example: a 520 px column and 26 letters give 20 px each, so Y = 130 selects entry 6 and the
     * list jumps to that group's header row. Positions past the last entry are ignored.
     */
    public void displayListItem() {
        LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
        sideIndexHeight = sideIndex.getHeight();
        // compute number of pixels for every side index item
        double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

        // compute the item index for given event position belongs to
        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

        if (itemPosition < alphabet.size()) {
            Object[] indexItem = alphabet.get(itemPosition);
            int subitemPosition = (Integer) indexItem[1];
            getListView().setSelection(subitemPosition);
        }
    }
    /**
     * The success listener only collects names. The complete listener runs after success or
     * failure and does all the list building, so after a failure it works from an empty list and
     * the index stays empty.
     */
    private void populateCountries() {
        final List<String> countries = new ArrayList<String>();
        db.collection(firestoreCollection).document(sharedPref.getString("accountKey","")).collection("cities").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {if(!documentSnapshots.isEmpty()) {
                        for(DocumentSnapshot city : documentSnapshots) {
                            if(city.exists() && !city.getData().isEmpty()){
                                Log.i("checking","helloppppppppppppppp"+city.getData());
                                // A city is listed only when cityName, cityCode and id are all
                                // present and the name is not empty.
                                if(city.getData().get("cityName") != null && !city.getData().get("cityName").toString().isEmpty() && city.getData().get("cityCode") != null && city.getData().get("id") != null){
                                    countries.add(city.getData().get("cityName").toString());
                                    cityNameIdMap.put(city.getData().get("cityName").toString(), city.getData().get("id").toString());
                                }
                            }
                        }
                    }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                Collections.sort(countries);
                String previousLetter = null;
                int section = 0;
                List<AlphabetListAdapter.Row> rows = new ArrayList<AlphabetListAdapter.Row>();

                // verify beginning alphabet, digits are grouped under "#"
                Pattern pattern = Pattern.compile("[0-9]");
                // Example with Accra, Athens and Berlin: rows become [A, Accra, Athens, B,
                // Berlin]. When Berlin starts a new letter, the entry ["A", 0, 2] is added and
                // section moves to 3; after the loop, ["B", 3, 4] is added. Grouping compares the
                // raw first character, and only the stored label is upper-cased. Names are never
                // empty, because of the filter in onSuccess.
                for (String country : countries) {
                    String firstLetter = country.substring(0, 1);
                    if (pattern.matcher(firstLetter).matches())
                        firstLetter = "#";
                    if (previousLetter != null && !firstLetter.equals(previousLetter)) {
                        int lastPosition = rows.size() - 1;
                        Object[] tmpIndexItem = new Object[3];
                        tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
                        tmpIndexItem[1] = section;
                        tmpIndexItem[2] = lastPosition;
                        alphabet.add(tmpIndexItem);
                        section = lastPosition + 1;
                    }
                    if (!firstLetter.equals(previousLetter)) {
                        rows.add(new AlphabetListAdapter.Section(firstLetter));
                    }
                    rows.add(new AlphabetListAdapter.Item(country));
                    previousLetter = firstLetter;
                }
                // add last alphabet
                if (previousLetter != null) {
                    Object[] tmpIndexItem = new Object[3];
                    tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
                    tmpIndexItem[1] = section;
                    tmpIndexItem[2] = rows.size() - 1;
                    alphabet.add(tmpIndexItem);
                }
                adapter.setRows(rows);
                setListAdapter(adapter);
                updateList();
            }
        });

    }

    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX/distanceY are the previous position minus the new one, so subtracting them
            // moves the stored point with the finger. Negative coordinates are not looked up.
            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;

            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


}
