// Stand-in for the AMap (Gaode) SDK search services (com.amap.api:search is not served): there is no map server, so the
// POI, input-tip and reverse-geocode searches of this stand-in answer from the points held here,
// which a test or the app's set-up adds.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PoiData {
    /** the success code of a search */
    public static final int SUCCESS = 1000;
    private static final List<PoiItem> POIS = new ArrayList<>();

    private PoiData() {
    }

    public static synchronized void add(PoiItem poi) {
        POIS.add(poi);
    }

    public static synchronized void clear() {
        POIS.clear();
    }

    public static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /**
     * The held points whose title or address contains the keyword (all for an empty one) and, with a
     * centre, that lie within radius metres of it, nearest first.
     */
    public static synchronized List<PoiItem> find(String keyword, final LatLonPoint center, int radius) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : POIS) {
            boolean matches = keyword == null || keyword.isEmpty()
                    || contains(poi.getTitle(), keyword) || contains(poi.getSnippet(), keyword);
            if (matches && (center == null || distance(center, poi.getLatLonPoint()) <= radius)) {
                found.add(poi);
            }
        }
        if (center != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Float.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint()));
                }
            });
        }
        return found;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }
}
