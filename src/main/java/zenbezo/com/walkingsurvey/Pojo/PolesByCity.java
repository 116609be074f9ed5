/*
 * Pairs a city name with a list of pole ids; the list passed in is stored by reference, so later
 * changes to the caller's list show through getPolesId.
 */
package zenbezo.com.walkingsurvey.Pojo;

import java.util.ArrayList;

public class PolesByCity {

    ArrayList<String> polesId;
    String city;

    /**
     * Leaves polesId null until setPolesId is called.
     */
    public PolesByCity(String city) {
        this.city = city;
    }


    public PolesByCity(String city, ArrayList<String> polesId) {
        this.city = city;
        this.polesId = polesId;
    }

    public ArrayList<String> getPolesId() {
        return polesId;
    }

    public void setPolesId(ArrayList<String> polesId) {
        this.polesId = polesId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

}
