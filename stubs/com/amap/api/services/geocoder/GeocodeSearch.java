// Stand-in for the AMap (Gaode) SDK GeocodeSearch (com.amap.api:search is not served): reverse geocoding answers with
// the region and address of the nearest point held by PoiData within the query's radius (empty
// fields when there is none), on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeAddress address = new RegeocodeAddress();
        List<PoiItem> near = PoiData.find(null, query.point, Math.round(query.radius));
        if (!near.isEmpty()) {
            PoiItem poi = near.get(0);
            address.province = poi.getProvinceName();
            address.city = poi.getCityName();
            address.district = poi.getAdName();
            address.formatAddress = poi.getSnippet();
            address.building = poi.getTitle();
            address.cityCode = poi.getAdCode();
        }
        final RegeocodeResult result = new RegeocodeResult(address);
        final OnGeocodeSearchListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onRegeocodeSearched(result, PoiData.SUCCESS));
        }
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int resultCode);

        void onGeocodeSearched(GeocodeResult result, int resultCode);
    }
}
