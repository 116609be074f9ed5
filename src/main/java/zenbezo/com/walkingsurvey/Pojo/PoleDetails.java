/*
 * Holds one record, either a pole or asset with its details or a city with its position, as plain
 * fields with getters and setters. Each of the five constructors fills a different subset of
 * fields, and every field it skips stays null, false or 0.0. Position is stored in two unlinked
 * forms: the strings latitude and longitude, filled by the two String-coordinate constructors, and
 * the doubles lat and lng, filled by the two double constructors. Neither form is derived from the
 * other, so a caller must read the pair that its constructor or setters filled. PoleByCityAdapter
 * reads getPoleId and getLastupdated on each row it shows, so those must be non-null there.
 */
package zenbezo.com.walkingsurvey.Pojo;

import java.util.RandomAccess;

public class PoleDetails implements RandomAccess {

    String poleId;
    String latitude;
    String longitude;
    String assetType;
    String kvaSize;
    String poleNumber;
    /**
     * PoleByCityAdapter compares this case-insensitively with "0": "0" hides the row's done marker
     * and any other text shows it.
     */
    String lastupdated;
    String transQuantity;
    String cityId;
    String cityShortName;
    String cityName;
    /**
     * Separate from the latitude and longitude strings above; setting one form never updates the
     * other.
     */
    double lat;
    double lng;
    boolean isExempt;
   
    public String getPoleId() {
        return poleId;
    }

    public void setPoleId(String poleId) {
        this.poleId = poleId;
    }

    /**
     * Sets only the id; every other field keeps its default until a setter runs.
     */
    public PoleDetails(String poleId) {
        this.poleId = poleId;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Starts null until setComments is called; no constructor sets it.
     */
    String comments;

    public boolean isExempt() {
        return isExempt;
    }

    public void setExempt(boolean exempt) {
        isExempt = exempt;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getKvaSize() {
        return kvaSize;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setKvaSize(String kvaSize) {
        this.kvaSize = kvaSize;
    }

    public String getTransQuantity() {
        return transQuantity;
    }

    public void setTransQuantity(String transQuantity) {
        this.transQuantity = transQuantity;
    }

    /**
     * Coordinates are stored as the given text without parsing, so lat and lng stay 0.0 for an
     * object built here.
     */
    public PoleDetails(String poleId, String lat, String lng, String poleNumber, String assetType) {
        this.poleId = poleId;
        this.latitude = lat;
        this.longitude = lng;
        this.poleNumber = poleNumber;
        this.assetType = assetType;
    }

    public PoleDetails(String poleId, String lat, String lng, String poleNumber, String lastupdated, String assettype, String kvaSize, String transQuantity) {
        this.poleId = poleId;
        this.latitude = lat;
        this.longitude = lng;
        this.poleNumber = poleNumber;
        this.lastupdated = lastupdated;
        this.assetType = assettype;
        this.kvaSize = kvaSize;
        this.transQuantity = transQuantity;
    }

    /**
     * The String coordinate fields, poleNumber and assetType stay null here.
     */
    public PoleDetails(String PoleId, double lat, double lng, String lastupdated) {

        this.poleId = PoleId;
        this.lat = lat;
        this.lng = lng;
        this.lastupdated = lastupdated;
    }

    /**
     * poleId stays null, so an object built this way can't be shown or filtered by
     * PoleByCityAdapter, which calls methods on getPoleId().
     */
    public PoleDetails(String cityId, String cityShortName, double lat, double lng) {
        this.cityId = cityId;
        this.cityShortName = cityShortName;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityShortName() {
        return cityShortName;
    }

    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getPoleNumber() {
        return poleNumber;
    }

    public void setPoleNumber(String poleNumber) {
        this.poleNumber = poleNumber;
    }
}
