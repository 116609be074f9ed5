/*
 * Writes the three preference values the screens read, then seeds Firestore under accounts/demo
 * with four cities, one city-centre asset for code BLR and one survey, all before any activity
 * exists. It then builds whatever class the launch intent names, drains the main looper and walks
 * the adapter of the launcher's list_view.
 */
package zenbezo.com.walkingsurvey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenbezo.com.walkingsurvey.Pojo.CountriesModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start example, not a test: Robolectric is the phone here. It plays the sign-in step and the web
 * side (preferences and a few Firestore documents), starts the launcher through the manifest's
 * MAIN/LAUNCHER intent and prints what the Cities screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values exist before the launcher starts;
        // firestoreCollection and accountKey choose the Firestore path, here accounts/demo, which
        // MapViewFragment also builds from them.
        app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit()
                .putString("firestoreCollection", "accounts").putString("accountKey", "demo")
                .putString("emailAddress", "inspector@example.com").commit();

        CollectionReference account = FirebaseFirestore.getInstance().collection("accounts").document("demo").collection("cities");
        // Each row is name, code and id, and the id also becomes the document id, so another run
        // overwrites the same four documents instead of adding more.
        String[][] cities = {{"Mysuru", "MYS", "2"}, {"Bengaluru", "BLR", "1"}, {"Belagavi", "BGM", "3"}, {"Hubballi", "HUB", "4"}};
        for (String[] city : cities) {
            Map<String, Object> doc = new HashMap<>();
            doc.put("cityName", city[0]);
            doc.put("cityCode", city[1]);
            doc.put("id", city[2]);
            account.document(city[2]).set(doc);
        }
        Map<String, Object> centre = new HashMap<>();
        centre.put("lat", 12.97);
        centre.put("long", 77.59);
        Map<String, Object> d = new HashMap<>();
        d.put("id", 1);
        d.put("assetType", "city_centre");
        // MUNICIPALI holds the city code that MapViewFragment's query compares with the selected
        // city's short name, which ties this asset to the BLR row.
        d.put("properties", new HashMap<>(Map.of("MUNICIPALI", "BLR")));
        d.put("geometry", new HashMap<>(Map.of("coordinates", Arrays.asList(centre))));
        FirebaseFirestore.getInstance().collection("accounts").document("demo").collection("assets")
                .document("1").set(new HashMap<>(Map.of("d", d)));
        Map<String, Object> survey = new HashMap<>();
        survey.put("inspector", Map.of("email", "inspector@example.com"));
        survey.put("dateOfSurvey", "2024-03-05T10:15:00Z");
        survey.put("surveyType", "Walking");
        survey.put("asset", Map.of("assetId", "101", "assetAddress", Map.of("userAddress", "MG Road, Bengaluru")));
        FirebaseFirestore.getInstance().collection("accounts").document("demo").collection("surveys")
                .document("s1").set(survey);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loading the class by name keeps the example on whichever activity the manifest marks as
        // launcher; asSubclass fails with ClassCastException if it is not an Activity, and setup()
        // takes it through create, start and resume.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Runs the work posted to the main thread during start-up, so the adapter is read after
        // queued callbacks have run.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + launcher.getClass().getSimpleName() + " under " + app.getClass().getSimpleName());
        ListView list = launcher.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CountriesModel row = (CountriesModel) list.getAdapter().getItem(i);
            System.out.println(row.isSection ? "[" + row.name + "]" : "  " + row.name);
        }
    }
}
