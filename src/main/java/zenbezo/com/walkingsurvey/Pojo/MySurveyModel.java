/*
 * Holds one survey entry: asset id, address, date, type, problem flag and comments, with plain
 * getters and setters. The constructor sets every field. No method validates input, and nulls are
 * accepted.
 */
package zenbezo.com.walkingsurvey.Pojo;

public class MySurveyModel {

   /**
    * Fields are package-private, so code in this package can bypass the accessors.
    */
   String assetId;
   String address;
   String surveyDate;
   String surveyType;
   boolean isProblem;

    public String getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    /**
     * This is an ordinary field despite being declared between accessors; the constructor sets it.
     */
    String comments;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSurveyDate() {
        return surveyDate;
    }

    public void setSurveyDate(String surveyDate) {
        this.surveyDate = surveyDate;
    }

    public boolean isProblem() {
        return isProblem;
    }

    /**
     * The setter drops the "is" prefix, but it writes the same `isProblem` field that
     * `isProblem()` reads.
     */
    public void setProblem(boolean problem) {
        isProblem = problem;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public MySurveyModel(String assetId, String address, String surveyDate, String surveyType, boolean isProblem, String comments ) {
        this.assetId = assetId;
        this.address = address;
        this.surveyDate = surveyDate;
        this.surveyType = surveyType;
        this.isProblem = isProblem;
        this.comments = comments;
    }
}
