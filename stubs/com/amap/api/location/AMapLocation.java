// Stand-in for the AMap (Gaode) SDK location result (com.amap.api:location is not served): a Location with the address
// fields AMap adds; this stand-in fills none of them itself.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String adCode, address, city, district, poiName, province, street;
    private int locationType, satellites;
    private boolean mock;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAdCode() { return adCode; }

    public String getAddress() { return address; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getPoiName() { return poiName; }

    public String getProvince() { return province; }

    public String getStreet() { return street; }

    public int getLocationType() { return locationType; }

    public int getSatellites() { return satellites; }

    public boolean isMock() { return mock; }
}
