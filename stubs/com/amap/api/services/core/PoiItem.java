// Stand-in for the AMap (Gaode) SDK PoiItem (com.amap.api:search is not served): a point of interest.
package com.amap.api.services.core;

import java.io.Serializable;

public class PoiItem implements Serializable {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    /**
     * The region fields and direction stay null until their setters are called. Nothing in this
     * stub fills them, whereas AMap's search responses do.
     */
    private String adName, cityName, provinceName, adCode, direction;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return poiId; }

    public LatLonPoint getLatLonPoint() { return latLonPoint; }

    public String getTitle() { return title; }

    /** the address */
    public String getSnippet() { return snippet; }

    /** the district */
    public String getAdName() { return adName; }

    public void setAdName(String adName) { this.adName = adName; }

    public String getCityName() { return cityName; }

    public void setCityName(String cityName) { this.cityName = cityName; }

    public String getProvinceName() { return provinceName; }

    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }

    public String getAdCode() { return adCode; }

    public void setAdCode(String adCode) { this.adCode = adCode; }

    public String getDirection() { return direction; }

    public void setDirection(String direction) { this.direction = direction; }

    @Override
    public String toString() {
        return title;
    }
}
