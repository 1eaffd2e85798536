// Stand-in for the AMap (Gaode) 3D map SDK BitmapDescriptor (com.amap.api:3dmap is not served): a marker image.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
