// Stand-in for the AMap (Gaode) 3D map SDK Circle (com.amap.api:3dmap is not served): a circle on the map; the map draws it.
package com.amap.api.maps.model;

public class Circle {
    private final Runnable onChange;
    final CircleOptions options;
    private boolean removed;

    public Circle(CircleOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public LatLng getCenter() { return options.center; }

    public double getRadius() { return options.radius; }

    public int getFillColor() { return options.fillColor; }

    public int getStrokeColor() { return options.strokeColor; }

    public float getStrokeWidth() { return options.strokeWidth; }

    public void setStrokeWidth(float width) { options.strokeWidth = width; onChange.run(); }

    public void setStrokeColor(int color) { options.strokeColor = color; onChange.run(); }

    public void setFillColor(int color) { options.fillColor = color; onChange.run(); }

    public void remove() { removed = true; onChange.run(); }

    public boolean isRemoved() { return removed; }
}
