/*
 * Checks that AssetJSON.fromJson and ActivityAssets.fromJson read JSON arrays that mix good
 * entries with entries of the wrong shape. The tests show which entries are dropped, what defaults
 * fill missing fields, and the order in which the results come back.
 */
package zenbezo.com.walkingsurvey;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenbezo.com.walkingsurvey.Pojo.ActivityAssets;
import zenbezo.com.walkingsurvey.Pojo.AssetJSON;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    @Test
    public void onlyMeterPointsGetAnIdAndLngLatCoordinates() throws Exception {
        // Four entries: a meter point, a pole, a bare number and an object without "d"; three
        // assets are expected, so the number is dropped while {"x":1} still yields an asset.
        ArrayList<AssetJSON> assets = AssetJSON.fromJson(new JSONArray("["
                + "{\"d\":{\"id\":7,\"assetType\":\"Meter_Points\",\"lastupdated\":\"2024-01-01\",\"geometry\":{\"coordinates\":[78.5,27.25]}}},"
                + "{\"d\":{\"id\":8,\"assetType\":\"poles\",\"geometry\":{\"coordinates\":[78.5,27.25]}}},"
                + "42,"
                + "{\"x\":1}]"));
        assertEquals(3, assets.size());
        assertEquals(7, assets.get(0).assetID);
        // The coordinates array is [longitude, latitude], so [78.5, 27.25] is expected to give lat
        // 27.25 and lng 78.5.
        assertEquals(27.25, assets.get(0).lat, 0);
        assertEquals(78.5, assets.get(0).lng, 0);
        assertEquals("2024-01-01", assets.get(0).lastupdated);
        assertEquals("poles", assets.get(1).assetType);
        // A non-meter asset is expected to keep its type but get id 0, lat 0.0 and lastupdated
        // "0".
        assertEquals(0, assets.get(1).assetID);
        assertEquals(0.0, assets.get(1).lat, 0);
        assertEquals("0", assets.get(1).lastupdated);
        assertNull(assets.get(2).assetType);
    }

    @Test
    public void activityAssetsComeInReverseOrderWithEmptyMissingDates() throws Exception {
        // The bare string is dropped and the two objects come back reversed, so the
        // activityMessage object, which has no date, comes first with "".
        ArrayList<ActivityAssets> activities = ActivityAssets.fromJson(new JSONArray(
                "[{\"dateCreated\":\"2024-01-01\"}, \"text\", {\"activityMessage\":\"m\"}]"));
        assertEquals(2, activities.size());
        assertEquals("", activities.get(0).dateCreated);
        assertEquals("2024-01-01", activities.get(1).dateCreated);
    }
}
