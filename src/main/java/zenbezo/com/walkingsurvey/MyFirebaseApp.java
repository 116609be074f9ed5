/*
 * Runs once per process, before any activity: it turns on Firestore's local persistence for the
 * shared instance, initializes Joda-Time's Android time zone data and keeps a MainAct string that
 * callers read and write through the getter and setter.
 */
package zenbezo.com.walkingsurvey;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import net.danlew.android.joda.JodaTimeAndroid;

public class MyFirebaseApp extends Application {
    FirebaseFirestore db;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    public String MainAct;
    @Override
    public void onCreate() {
        super.onCreate();
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        db = FirebaseFirestore.getInstance();
        // The settings are applied here because Firestore accepts settings only before the
        // instance is first used.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);
        JodaTimeAndroid.init(this);
    }
    public String getMainAct() {
        return MainAct;
    }

    public void setMainAct(String mainAct) {
        MainAct = mainAct;
    }
}
