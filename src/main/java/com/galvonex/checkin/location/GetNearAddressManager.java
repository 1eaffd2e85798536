/*
 * Finds addresses near a location for check-in. requestLocation asks LocationManager for one fix,
 * then either hands it to the callback or, when retry is set and offline is off, passes it to
 * searchNearby. searchNearby stores the location and its parameters, then starts an asynchronous
 * POI search within searchRadius of it. onPoiSearched reports the converted hits with result
 * source 1; otherwise it falls back to PoiLocationHolder, whose results are reported with source
 * 0, or a -2 warning if there are none. nearList is reused across searches, so the callback gets
 * the same list object every time.
 */
package com.galvonex.checkin.location;

import android.content.Context;

import com.HBIS.yzj.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.OnceLocationListener;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;
import location.LocationManager;
import location2.PoiLocationHolder;
import checkin2.PoiLocator;

public class GetNearAddressManager implements PoiSearch.OnPoiSearchListener {
    Context context;
    NearAddressCallback callback;
    List<YZJLocation> nearList;
    private YZJLocation lastLocation;
    /**
     * sourceType, maxResults and forceRefresh are kept only so the geocoding fallback in
     * onPoiSearched can reuse them.
     */
    private int sourceType = 1;
    private int maxResults = 10;
    private boolean forceRefresh;
    /**
     * Radius given to the POI search bound. For example, a constructor argument of 0 or -1 becomes
     * 500, while 800 stays 800.
     */
    protected int searchRadius;
    private int thirdLocType;
    private boolean highAccuracy;
    private boolean offlineEnabled;
    private boolean retryWithLocation;
    private boolean checkGlobalLocPerm;

    public GetNearAddressManager(Context context, NearAddressCallback callback, int i) {
        this.context = context;
        this.callback = callback;
        this.nearList = new ArrayList<>();
        this.searchRadius = i <= 0 ? 500 : i;
    }

    /**
     * Sends warning -2 when geocoding finds nothing. It clears earlier results only when z is
     * true, so with z false the old list stays in place.
     */
    private void reportEmpty(boolean z) {
        if (this.nearList != null && !this.nearList.isEmpty() && z) {
            this.nearList.clear();
        }
        NearAddressCallback nearAddressCallback = this.callback;
        if (nearAddressCallback != null) {
            nearAddressCallback.onWarning(-2, ResourceUtils.getString(R.string.checkin_5), 0);
        }
    }

    /**
     * With z false, the new items are appended to whatever nearList already holds. The reported
     * code i is the size of the incoming list, not the size of the combined list.
     */
    private void deliverResults(List<YZJLocation> list, int i, boolean z) {
        if (z && this.nearList != null) {
            this.nearList.clear();
        }
        if (this.nearList != null) {
            this.nearList.addAll(list);
        }
        NearAddressCallback nearAddressCallback = this.callback;
        if (nearAddressCallback != null) {
            nearAddressCallback.onNearListResult(i, this.nearList, 0);
        }
    }

    /**
     * Only the first page of up to 200 items is requested. If constructing PoiSearch throws, no
     * search starts and the callback is never invoked.
     */
    private void searchPoi(YZJLocation location) {
        PoiSearch poiSearch;
        // POI categories separated by '|'
        PoiSearch.Query query = new PoiSearch.Query("", "公司企业|政府机构及社会团体|商务住宅|科教文化服务|金融保险服务|医疗保健服务|生活服务|体育休闲服务|购物服务|住宿服务|风景名胜|餐饮服务|交通设施服务|道路附属设施|地名地址信息|汽车服务|汽车销售|汽车维修|摩托车服务|公共设施", "");
        query.setPageSize(200);
        query.setPageNum(0);
        try {
            poiSearch = new PoiSearch(this.context, query);
        } catch (Exception ex) {
            ex.printStackTrace();
            poiSearch = null;
        }
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(this);
            // A zero latitude or longitude counts as no position, so the search runs without a
            // bound.
            if (!(location.getLatitude() == 0.0f || location.getLongitude() == 0.0f)) {
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), this.searchRadius, true));
            }
            poiSearch.searchPOIAsyn();
        }
    }

    private void reverseGeocode(YZJLocation location, int i, int i2, boolean z) {
        if (location == null) {
            NearAddressCallback nearAddressCallback = this.callback;
            if (nearAddressCallback != null) {
                nearAddressCallback.onWarning(0, ResourceUtils.getString(R.string.location_can_not_empty), 0);
                return;
            }
            return;
        }
        // The lambda carries z through, so onGeocoded knows whether to replace or append.
        new PoiLocationHolder().locate(this.context, location, (z2, list) -> {
            onGeocoded(z, z2, list);
        });
    }

    /**
     * z2 is ignored. An empty list reports a warning rather than an empty result.
     */
    private void onGeocoded(boolean z, boolean z2, List list) {
        if (list.size() > 0) {
            deliverResults(convertItems(list), list.size(), z);
        } else {
            reportEmpty(z);
        }
    }

    /**
     * Converts each item and copies accuracy, altitude, ad code and satellite count from the fix
     * that started the search.
     */
    private List<YZJLocation> convertItems(List<PoiItem> list) {
        List<YZJLocation> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            YZJLocation convertPoiItem = PoiLocator.convertPoiItem(list.get(i));
            if (this.lastLocation != null) {
                convertPoiItem.setAccuracy(this.lastLocation.getAccuracy());
                convertPoiItem.setAltitude(this.lastLocation.getAltitude());
                convertPoiItem.setAdCode(this.lastLocation.getAdCode());
                convertPoiItem.setSatelliteNumber(this.lastLocation.getSatelliteNumber());
            }
            arrayList.add(convertPoiItem);
        }
        return arrayList;
    }

    /**
     * The options from setLocationOptions and setThirdLocType are read here, so set them before
     * calling. highAccuracy false turns low-accuracy mode on.
     */
    public void requestLocation() {
        LocationConfig config = new LocationConfig();
        config.setEnableLowAccuracy(!highAccuracy);
        config.setEnableOffline(offlineEnabled);
        config.setCheckGlobalLocPerm(checkGlobalLocPerm);
        config.setThirdLocType(thirdLocType);
        LocationManager.getInstance().requestOnceLocation(config, new OnceLocationListener() {
            @Override
            public void onReceivedOnceLocation(int i, LocationConfig locationConfig, YZJLocation location) {
                // In this branch onLocationResult is not called. The fix goes straight into a
                // search with source 1, max 5 and forceRefresh true.
                if (retryWithLocation && !offlineEnabled) {
                    searchNearby(location, 1, 5, true);
                } else if (callback != null) {
                    callback.onLocationResult(location, i);
                }
            }

            @Override
            public void onError(int i, LocationConfig locationConfig, int i2, String str) {
                // Only the message is passed on. The error code i2 is replaced by 0.
                NearAddressCallback nearAddressCallback = callback;
                if (nearAddressCallback != null) {
                    nearAddressCallback.onError(0, str, 0);
                }
            }
        });
    }

    /**
     * A null location only produces a warning. Otherwise the arguments are stored before the
     * asynchronous search, so the fallback path can read them later.
     */
    public void searchNearby(YZJLocation location, int i, int i2, boolean z) {
        if (location == null) {
            if (this.callback != null) {
                this.callback.onWarning(0, ResourceUtils.getString(R.string.location_can_not_empty), 0);
                return;
            }
            return;
        }
        this.lastLocation = location;
        this.sourceType = i;
        this.maxResults = i2;
        this.forceRefresh = z;
        searchPoi(location);
    }

    /**
     * Returns this so calls can be chained with setThirdLocType.
     */
    public GetNearAddressManager setLocationOptions(boolean highAccuracy, boolean offlineEnabled, boolean retry, boolean checkGlobalLocPerm) {
        this.highAccuracy = highAccuracy;
        this.offlineEnabled = offlineEnabled;
        retryWithLocation = retry;
        this.checkGlobalLocPerm = checkGlobalLocPerm;
        return this;
    }

    public void clearResults() {
        if (this.nearList != null && !this.nearList.isEmpty()) {
            this.nearList.clear();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // With no callback, the fallback does not run either.
        if (this.callback == null) {
            return;
        }
        // Either status counts as success. Any other status, or an empty or null list, goes to the
        // fallback.
        if (i == 0 || i == 1000) {
            List<PoiItem> pois = poiResult.getPois();
            if (pois != null && !pois.isEmpty()) {
                // Unlike deliverResults, a POI hit always replaces the previous results, whatever
                // forceRefresh is.
                if (this.nearList != null && !this.nearList.isEmpty()) {
                    this.nearList.clear();
                }
                for (int i2 = 0; i2 < pois.size(); i2++) {
                    YZJLocation convertPoiItem = PoiLocator.convertPoiItem(pois.get(i2));
                    if (this.lastLocation != null) {
                        convertPoiItem.setAccuracy(this.lastLocation.getAccuracy());
                        convertPoiItem.setAltitude(this.lastLocation.getAltitude());
                        convertPoiItem.setAdCode(this.lastLocation.getAdCode());
                        convertPoiItem.setSatelliteNumber(this.lastLocation.getSatelliteNumber());
                    }
                    this.nearList.add(convertPoiItem);
                }
                this.callback.onNearListResult(0, this.nearList, 1);
                return;
            }
        }
        // No POI results: fall back to the geocoding lookup
        reverseGeocode(this.lastLocation, this.sourceType, this.maxResults, this.forceRefresh);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    public GetNearAddressManager setThirdLocType(int thirdLocType) {
        this.thirdLocType = thirdLocType;
        return this;
    }
}
