/*
 * Wraps one activity record parsed from a JSON object. The constructor reads only `dateCreated`;
 * every other field keeps its Java default (null, 0 or false) unless other code assigns it, and
 * `map` starts empty. `fromJson` builds one instance per array element, skips elements that fail,
 * and returns the list.
 */
package zenbezo.com.walkingsurvey.Pojo;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAssets {

    public String dateCreated;
    public String activityMessage;
    public String submitterName;
    public String submitterPosition;
    public String submitterPhone;
    public String submitterEmail;
    public int submitterImageURL;
    public String submitterSource;
    public String assetId;


    public String userAddress;
    public String country;
    public String countryShortName;
    public String region;
    public String state;
    public String stateShortName;
    public String county;
    public String city;
    public String division;
    public String townCode;
    public String subLocality;
    public String street;
    public String streetNumber;
    public String zipCode;
    public String resolvedAddress;
    public double latitude;
    public double longitude;
    public JSONArray imagesarray;
    public String deviceAssetId;
    public Integer version;
    public String deactivationComments;
    public String assetModel;
    public boolean assetOnRiser;
    public String assetShuntFactor;
    public String assetType;
    public String comments;
    public String locationComments;
    public JSONObject assetAddress;
    public String eventType;
    public JSONArray frequency;
    public String complianceRuleId;
    public String dateModified;
    public String platform;


    public boolean isActive;
    public boolean isProtected;
    public String pipeSegmentNumber;

    public String scemaVersion;
    public String displayTimestamp;
    public JSONArray inspectionSchedulesArray;


    /**
     * Each instance gets its own empty map, which keeps insertion order for any code that fills
     * it.
     */
    public LinkedHashMap<String, Object> map = new LinkedHashMap<>();
    public JSONObject after;
    public JSONObject eventData;


    public ActivityAssets(JSONObject object) {
        try {
            // A missing key yields an empty string rather than null, so a successfully parsed
            // record with no date still has a non-null `dateCreated`.
            if (object.has("dateCreated")) {
                dateCreated = object.getString("dateCreated");
            } else {
                dateCreated = "";
            }

        } catch (JSONException e) {
            // If `getString` throws, the error is only logged and `dateCreated` stays null; the
            // caller still receives the partially built object.
            Log.i("cpm", "Exception in ActivityAssets: " + e);
            e.printStackTrace();
        }

    }

    // Builds the list in reverse order of the input array.
    public static ArrayList<ActivityAssets> fromJson(JSONArray jsonObjects) {
        ArrayList<ActivityAssets> assets = new ArrayList<ActivityAssets>();
        // For an empty array the loop never runs and an empty list is returned; for input [a, b,
        // c] the list is [c, b, a].
        for (int i = jsonObjects.length() - 1; i >= 0; i--) {
            try {
                // An element that is not a JSON object throws here; it is logged and skipped, so
                // the result can be shorter than the input.
                assets.add(new ActivityAssets(jsonObjects.getJSONObject(i)));
            } catch (Exception e) {
                Log.i("cpm", "exception in ActivityAssets: " + e);
            }
        }
        return assets;
    }
}
