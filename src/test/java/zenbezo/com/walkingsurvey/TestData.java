/*
 * Stands in for the sign-in step by writing the preferences the app reads, and for the web side by
 * writing city, asset and survey documents into the Firestore instance. Each TestData writes its
 * documents under accounts/<its own account key>. Static helpers start activities, run the main
 * looper, where the query listeners run, and find, download or open a city row on the Cities
 * screen.
 */
package zenbezo.com.walkingsurvey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Plays the sign-in step and the web side for the tests: preferences and Firestore documents. */
class TestData {
    /**
     * Shared by every instance; each new TestData takes the next number, so the first gets
     * "account1" and the second "account2".
     */
    static int accounts = 0;
    final String account = "account" + (++accounts);

    TestData() {
        // clear() drops values left by an earlier test, and commit() writes at once, so an
        // activity started afterwards reads this account and email.
        prefs().edit().clear().putString("firestoreCollection", "accounts").putString("accountKey", account)
                .putString("emailAddress", "ann@example.com").commit();
    }

    static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    CollectionReference collection(String name) {
        // The path accounts/<account>/<name> matches the firestoreCollection "accounts" and the
        // accountKey written into preferences.
        return FirebaseFirestore.getInstance().collection("accounts").document(account).collection(name);
    }

    TestData city(String name, String code, String id) {
        collection("cities").document(id).set(new HashMap<>(Map.of("cityName", name, "cityCode", code, "id", id)));
        return this;
    }

    /** The asset that a download reads: coordinates[0] is an object with lat and long. */
    TestData centre(String code, long id, double lat, double lng) {
        // Here coordinates is a list holding one map with lat and long, whereas meter stores a
        // plain [lng, lat] pair.
        return asset(id, Map.of("id", id, "assetType", "city_centre", "properties", Map.of("MUNICIPALI", code),
                "geometry", Map.of("coordinates", Arrays.asList(Map.of("lat", lat, "long", lng)))));
    }

    TestData meter(String code, long id, double lat, double lng, String lastupdated) {
        // Longitude goes first: lat 27.25 and lng 78.5 are stored as [78.5, 27.25].
        return asset(id, Map.of("id", id, "assetType", "meter_points", "lastupdated", lastupdated,
                "properties", Map.of("MUNICIPALI", code), "geometry", Map.of("type", "Point", "coordinates", Arrays.asList(lng, lat))));
    }

    TestData asset(long id, Map<String, Object> d) {
        // The document id is the id's decimal text, so 7 becomes "7", and the asset's fields sit
        // under "d".
        collection("assets").document(String.valueOf(id)).set(new HashMap<>(Map.of("d", d)));
        return this;
    }

    /** The resource id that the image's drawable was made from. */
    static int resource(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static void idle() {
        // Runs every task queued on the main looper without moving the clock, which is where query
        // results reach the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume; idling afterwards lets the
        // work posted during setup finish before the test looks at the screen.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static CityActivity cities() {
        return start(CityActivity.class, null);
    }

    /** The row of the Cities list that shows the named city, bound by the screen's adapter. */
    static View row(CityActivity activity, String name) {
        ListView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Section headers can carry a city's name too, so only a non-section item counts.
            if (activity.arrayAdapter.getItem(i).name.equals(name) && !activity.arrayAdapter.getItem(i).isSection) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // A name that has no row fails the test instead of returning null.
        throw new AssertionError(name + " not listed");
    }

    static void download(CityActivity activity, String name) {
        // The idle lets the download's queued results land before the caller checks the row.
        row(activity, name).findViewById(R.id.downloadDeleteBtn).performClick();
        idle();
    }

    /** Taps the city's row and returns what the Cities screen starts one second later, or null. */
    static Intent open(CityActivity activity, String name) {
        ListView list = activity.findViewById(R.id.list_view);
        View row = row(activity, name);
        list.performItemClick(row, 0, 0);
        // Advances the clock by 999 ms and requires that nothing has started yet; one more
        // millisecond then reaches exactly one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        if (shadowOf(activity).peekNextStartedActivity() != null) {
            throw new AssertionError("opened before one second");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Takes the started intent off the queue, or gives null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
