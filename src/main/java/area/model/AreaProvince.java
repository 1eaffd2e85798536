/*
 * A middle area level holding a city list that starts empty; with no setter, callers change it
 * through the returned list.
 */
package area.model;

import java.util.ArrayList;

public class AreaProvince extends AreaBase {
    private ArrayList<AreaCity> cities = new ArrayList<>();

    public ArrayList<AreaCity> getCities() {
        return cities;
    }
}
