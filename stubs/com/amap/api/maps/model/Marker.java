// Stand-in for the AMap (Gaode) 3D map SDK Marker (com.amap.api:3dmap is not served): a marker on the map; the map draws it.
package com.amap.api.maps.model;

public class Marker {
    private final Runnable onChange;
    private final MarkerOptions options;
    private float rotateAngle;
    private boolean removed;

    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public LatLng getPosition() { return options.position; }

    public void setPosition(LatLng position) { options.position = position; onChange.run(); }

    public void setIcon(BitmapDescriptor icon) { options.icon = icon; onChange.run(); }

    public void setAnchor(float u, float v) { options.anchor(u, v); onChange.run(); }

    public void setRotateAngle(float angle) { rotateAngle = angle; onChange.run(); }

    /** No info window is shown by this stand-in. */
    public void hideInfoWindow() {
    }

    public void remove() { removed = true; onChange.run(); }

    public boolean isRemoved() { return removed; }

    public int getIconResId() { return options.icon == null ? 0 : options.icon.resId; }
}
