// Stand-in for the AMap (Gaode) 3D map SDK BitmapDescriptorFactory (com.amap.api:3dmap is not served).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
