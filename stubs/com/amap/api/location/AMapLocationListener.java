// Stand-in for the AMap (Gaode) SDK location callback (com.amap.api:location is not served).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
