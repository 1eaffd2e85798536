// Stand-in for the AMap (Gaode) SDK Tip (com.amap.api:search is not served): one input tip, made from a held point.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class Tip {
    private final PoiItem poi;

    Tip(PoiItem poi) {
        this.poi = poi;
    }

    public LatLonPoint getPoint() { return poi.getLatLonPoint(); }

    public String getName() { return poi.getTitle(); }

    public String getAddress() { return poi.getSnippet(); }

    public String getDistrict() { return poi.getAdName(); }
}
