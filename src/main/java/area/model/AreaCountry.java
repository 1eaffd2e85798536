/*
 * A top area level that owns a mutable list of provinces; the list starts empty and the setter can
 * replace it.
 */
package area.model;

import java.util.ArrayList;

public class AreaCountry extends AreaBase {
    private ArrayList<AreaProvince> provinces = new ArrayList<>();

    public ArrayList<AreaProvince> getProvinces() {
        return provinces;
    }

    public void setProvinces(ArrayList<AreaProvince> provinces) {
        this.provinces = provinces;
    }
}
