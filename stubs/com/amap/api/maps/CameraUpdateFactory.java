// Stand-in for the AMap (Gaode) 3D map SDK CameraUpdateFactory (com.amap.api:3dmap is not served).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
