// Stand-in for the AMap (Gaode) 3D map SDK CameraUpdate (com.amap.api:3dmap is not served).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
