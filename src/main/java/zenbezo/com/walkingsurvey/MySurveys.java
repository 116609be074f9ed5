/*
 * Lists the surveys the signed-in inspector has done, newest first. onCreate builds the action
 * bar, reads the collection name, account key and email from shared preferences, and queries that
 * account's surveys whose inspector.email matches, ordered by dateOfSurvey descending. Each
 * returned document is turned into a MySurveyModel and appended to the list that backs
 * MySurveysAdapter. An empty result shows the no-surveys message in place of the list.
 */
package zenbezo.com.walkingsurvey;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import zenbezo.com.walkingsurvey.Pojo.MySurveyModel;
import zenbezo.com.walkingsurvey.adapters.MySurveysAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class MySurveys extends Activity {
    ListView listView;
    Typeface typeFace;
    FirebaseFirestore db;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    String firestoreCollection;
    String firestoreDb;
    /**
     * Backing list handed to the adapter. The success callback appends to it and notifies the
     * adapter after each addition.
     */
    ArrayList<MySurveyModel> mySurveys;
    MySurveysAdapter arrayAdapter = null;
    TextView noSurveysText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_surveys);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setActionBar();
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        firestoreDb = sharedPref.getString("firestoreDb","");
        firestoreCollection = sharedPref.getString("firestoreCollection","");
        db = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);
        listView = (ListView) findViewById(R.id.list_view);
        noSurveysText = (TextView) findViewById(R.id.noSurveysText);
        noSurveysText.setVisibility(View.GONE);
        mySurveys = new ArrayList<>();
        arrayAdapter = new
                MySurveysAdapter(mySurveys,
                MySurveys.this);
        arrayAdapter.notifyDataSetChanged();

        // Firestore needs a composite index for an equality filter on one field combined with
        // ordering on another; without that index the query fails and the failure listener runs.
        db.collection(firestoreCollection).document(sharedPref.getString("accountKey","")).collection("surveys").whereEqualTo("inspector.email",sharedPref.getString("emailAddress","")).orderBy("dateOfSurvey", Query.Direction.DESCENDING).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {if(!documentSnapshots.isEmpty()) {
                        for(DocumentSnapshot event : documentSnapshots) {
                            // Documents with no data are skipped without a log entry.
                            if(event.exists() && !event.getData().isEmpty()){
                                noSurveysText.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                try{
                                    // The document map is serialized to JSON with Gson and
                                    // re-parsed with org.json, so nested maps such as
                                    // asset.assetAddress can be read as JSONObjects. A missing
                                    // asset, assetId, assetAddress, userAddress, dateOfSurvey or
                                    // surveyType throws; the catch logs it and moves on to the
                                    // next document. isProblemReported and problemComments are
                                    // optional and default to false and "".
                                    Gson gson = new Gson();
                                    String surveyJSON = gson.toJson(event.getData());
                                    Log.i("surveydev","surveyJSON==="+surveyJSON);
                                    JSONObject survey = new JSONObject(surveyJSON);
                                    String assetJSON = gson.toJson(event.getData().get("asset"));
                                    JSONObject asset = new JSONObject(assetJSON);
                                    String assetId = asset.getString("assetId");
                                    JSONObject assetAddress = asset.getJSONObject("assetAddress");
                                    String userAddress = assetAddress.getString("userAddress");
                                    String dateOfSurvey = survey.get("dateOfSurvey").toString();
                                    String surveyType = survey.get("surveyType").toString();
                                    boolean problemReported = false;
                                    if(survey.has("isProblemReported")){
                                        problemReported = survey.getBoolean("isProblemReported");
                                    }
                                    String problemComments = "";
                                    if(survey.has("problemComments")){
                                        problemComments = survey.get("problemComments").toString();
                                    }
                                    mySurveys.add(new MySurveyModel(assetId,userAddress,dateOfSurvey,surveyType,problemReported,problemComments));
                                    // Setting the adapter and notifying it after each survey makes
                                    // rows appear in query order, newest first.
                                    listView.setAdapter(arrayAdapter);
                                    arrayAdapter.notifyDataSetChanged();
                                }catch (Exception e){
                                    Log.i("surveydev","cccccccccccccccccccccccW"+e.toString());
                                }
                            }
                        }
                    } else {
                        // Only an empty result shows the message. If documents came back but none
                        // could be parsed, the list stays visible and empty.
                        noSurveysText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure the message stays hidden and the list is shown with no
                        // entries.
                        noSurveysText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Inflates custom_titlebar_home, sets the title to "My Surveys" and hides the next and report
     * buttons, so the bar shows only the title.
     */
    public void setActionBar() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_titlebar_home, null);
        ActionBar mActionBar = getActionBar();
        TextView title = (TextView) mCustomView.findViewById(R.id.title);
        title.setText("My Surveys");
        title.setTypeface(typeFace, Typeface.BOLD);
        Button nextBtn = (Button) mCustomView.findViewById(R.id.nextBtn);
        nextBtn.setVisibility(View.INVISIBLE);
        nextBtn.setTypeface(typeFace);
        ImageButton reportBtn = (ImageButton) mCustomView.findViewById(R.id.report_button);
        reportBtn.setVisibility(View.INVISIBLE);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView);
    }
}
