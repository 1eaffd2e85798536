// Stand-in for the AMap (Gaode) SDK location result (com.amap.api:location is not served): a Location with the address
// fields AMap adds, which this stand-in fills none of, and an error code (0 for a fix) with its text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String adCode, address, city, district, poiName, province, street;
    private int locationType, satellites;
    private boolean mock;
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    /** A fix taken from a device location. */
    public AMapLocation(Location location) {
        super(location);
        mock = location.isFromMockProvider();
    }

    static AMapLocation error(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = errorCode;
        location.errorInfo = errorInfo;
        return location;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorInfo() { return errorInfo; }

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
