// Stand-in for the AMap (Gaode) 3D map SDK UiSettings (com.amap.api:3dmap is not served).
package com.amap.api.maps;

public class UiSettings {
    boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
