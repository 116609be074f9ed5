/*
 * Bundles a name, a city short name, a city id and an `isSection` flag, each set by the
 * constructor and publicly mutable.
 */
package zenbezo.com.walkingsurvey.Pojo;

public class CountriesModel {
    public String name, cityShortName, cityId;
    public boolean isSection;


    public CountriesModel(String name, String cityShortName,String cityId, boolean isSection) {
        this.name = name;
        this.cityShortName = cityShortName;
        this.cityId = cityId;
        this.isSection = isSection;
    }
}
