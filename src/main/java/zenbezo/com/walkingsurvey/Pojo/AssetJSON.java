/*
 * Turns JSON entries whose fields sit under a nested "d" object into asset records with a type,
 * update stamp, id and position. `fromJson` maps the array in its original order.
 */
package zenbezo.com.walkingsurvey.Pojo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetJSON {


    public String assetType;
    public int assetID;
    /**
     * Stays "0" when the key is absent or parsing fails before it is set.
     */
    public String lastupdated = "0";
    public double lat;
    public double lng;

    public AssetJSON(JSONObject object) {

        // Any failure is swallowed and unread fields keep their defaults, but `assetType` may
        // already be set if a later step fails.
        try {

            assetType = object.getJSONObject("d").getString("assetType");
            if (object.getJSONObject("d").has("lastupdated"))
                lastupdated = object.getJSONObject("d").getString("lastupdated");
            else
                lastupdated = "0";

            // Only meter points carry an id and a point geometry ([lng, lat]).
            if (object.getJSONObject("d").getString("assetType").equalsIgnoreCase("meter_points")) {
                assetID = object.getJSONObject("d").getInt("id");
                assetType = object.getJSONObject("d").getString("assetType");
                lat = object.getJSONObject("d").getJSONObject("geometry").getJSONArray("coordinates").getDouble(1);
                lng = object.getJSONObject("d").getJSONObject("geometry").getJSONArray("coordinates").getDouble(0);
            }

        } catch (Exception e) {
        }

    }

    public static ArrayList<AssetJSON> fromJson(JSONArray jsonObjects) {
        ArrayList<AssetJSON> assets = new ArrayList<AssetJSON>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            try {
                // The constructor catches its own errors, so only elements that are not objects
                // are dropped here.
                assets.add(new AssetJSON(jsonObjects.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return assets;
    }


}
