/*
 * Runs location requests on AMap clients that it keeps by kind. One-off requests sit in a list
 * that each client leaves when its single answer arrives, and continuous ones sit in a map with at
 * most one client per tag. Each answer passes through failed or withAddress, which report to the
 * static LocationHost (when one is set) before the caller's listener is called. The request's type
 * is resolved once per request by typeOf and carried to both the host and the listener.
 * setListener must have run before a request for the host to hear of it.
 */
package location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.ContinuousLocationListener;
import com.galvonex.location.listener.OnceLocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.location.AmapLocationUtil;
import app.location.LocationUtils;
import config.AppContextHolder;
import lbs.LocationHost;

/**
 * The app's location service: one-off and continuous fixes from the map SDK (AMap), with the
 * address looked up unless the request excludes it. The app's bridge (LocationHost, set at
 * start-up) chooses the SDK type and receives the results, failures and logs.
 */
public class LocationManager {

    /**
     * The value reported as the type when neither the request nor a bridge names one.
     */
    private static final int TYPE_AMAP = 1;
    private static final LocationManager INSTANCE = new LocationManager();
    /**
     * Shared by every instance method and static helper; while it is null, results go only to the
     * request listeners and reportLocation does nothing.
     */
    private static LocationHost listener;

    /**
     * Clients of one-off requests still waiting for their answer, kept so that stop can destroy
     * them.
     */
    private final List<AMapLocationClient> onceClients = new ArrayList<>();
    /**
     * Continuous clients by caller tag; when a tag starts again, its entry is replaced and its old
     * client destroyed.
     */
    private final Map<String, AMapLocationClient> continuousClients = new HashMap<>();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public static void setListener(LocationHost locationListener) {
        listener = locationListener;
    }

    public static LocationHost getListener() {
        return listener;
    }

    /** The SDK type the app's settings choose (AMap when no bridge is set). */
    public static int getDefaultLocationType() {
        return listener == null ? TYPE_AMAP : listener.getLocationType();
    }

    /** Hands a location that a business (e.g. smart attendance) reported to the app's log. */
    public static void reportLocation(int commitPoi, String biz, boolean isFront, YZJLocation location,
                                      int errType, String errMsg) {
        if (listener != null) {
            listener.log("report " + biz + " commitPoi=" + commitPoi + " front=" + isFront + " location=" + location
                    + " errType=" + errType + " errMsg=" + errMsg);
        }
    }

    public void requestOnceLocation(final LocationConfig config, final OnceLocationListener callback) {
        // Resolved once here: a config with thirdLocType 3 gives 3, and one with 0 and no bridge
        // gives TYPE_AMAP (1).
        final int type = typeOf(config);
        final AMapLocationClient client = newClient(true);
        onceClients.add(client);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A one-off client is finished after its first answer, success or failure, so it
                // leaves the list and is destroyed before the answer is handled.
                onceClients.remove(client);
                client.onDestroy();
                // A nonzero AMap error code means there is no fix: the host hears of the failure
                // in failed, then the listener gets the code and its message, and no address
                // lookup is made.
                if (aMapLocation.getErrorCode() != 0) {
                    String message = failed(type, aMapLocation);
                    if (callback != null) {
                        callback.onError(type, config, aMapLocation.getErrorCode(), message);
                    }
                    return;
                }
                withAddress(type, config, aMapLocation, new Result() {
                    @Override
                    public void onLocation(YZJLocation location) {
                        if (callback != null) {
                            callback.onReceivedOnceLocation(type, config, location);
                        }
                    }
                });
            }
        });
        client.startLocation();
    }

    /** Stops the one-off requests still running; their listeners get nothing more. */
    public void stop() {
        for (AMapLocationClient client : new ArrayList<>(onceClients)) {
            client.onDestroy();
        }
        onceClients.clear();
    }

    public void startContinuousLocation(String tag, final LocationConfig config, final ContinuousLocationListener callback) {
        // Starting a tag already in use first destroys that tag's running client, so one tag never
        // holds two clients.
        stopContinuousLocation(tag);
        final int type = typeOf(config);
        AMapLocationClient client = newClient(false);
        continuousClients.put(tag, client);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Unlike a one-off request, an error here does not destroy the client; it stays in
                // the map until stopContinuousLocation or stopLocationService.
                if (aMapLocation.getErrorCode() != 0) {
                    String message = failed(type, aMapLocation);
                    if (callback != null) {
                        callback.onError(type, config, aMapLocation.getErrorCode(), message);
                    }
                    return;
                }
                withAddress(type, config, aMapLocation, new Result() {
                    @Override
                    public void onLocation(YZJLocation location) {
                        if (callback != null) {
                            callback.onReceivedContinuousLocation(type, config, location);
                        }
                    }
                });
            }
        });
        client.startLocation();
    }

    public void stopContinuousLocation(String tag) {
        AMapLocationClient client = continuousClients.remove(tag);
        if (client != null) {
            client.onDestroy();
        }
    }

    /** Stops every request, one-off and continuous. */
    public void stopLocationService() {
        // One-off clients are destroyed first, then every continuous client, and both collections
        // are emptied.
        stop();
        for (AMapLocationClient client : continuousClients.values()) {
            client.onDestroy();
        }
        continuousClients.clear();
    }

    private interface Result {
        void onLocation(YZJLocation location);
    }

    private static int typeOf(LocationConfig config) {
        // A positive thirdLocType in the request wins; zero or less falls back to the bridge's
        // setting, or to AMap when there is no bridge.
        return config.getThirdLocType() > 0 ? config.getThirdLocType() : getDefaultLocationType();
    }

    private static Context context() {
        return AppContextHolder.getContext();
    }

    private static AMapLocationClient newClient(boolean once) {
        AMapLocationClient client = new AMapLocationClient(context());
        // once is true for one-off requests and false for continuous ones; no other option is set
        // here.
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(once));
        return client;
    }

    private static String failed(int type, AMapLocation aMapLocation) {
        // Turns the code and info into the one message that both the host and the listener
        // receive.
        String message = AmapLocationUtil.getAmapErrorMessage(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
        if (listener != null) {
            // The provider name passed is always AMap's, while the type argument is the resolved
            // one.
            listener.onLocationResult(type, LocationUtils.getMapProviderName(TYPE_AMAP), true, null,
                    aMapLocation.getErrorCode(), message);
        }
        return message;
    }

    /** Converts the fix and, unless the request excludes it, looks up its address first. */
    private static void withAddress(final int type, LocationConfig config, AMapLocation aMapLocation, final Result result) {
        // The second argument is true only when the request wants the address.
        final YZJLocation location = AmapLocationUtil.convertAmapLocation(aMapLocation, !config.isExcludeAddress());
        if (config.isExcludeAddress()) {
            // No lookup is needed, so the fix is handed on at once.
            delivered(type, location, result);
            return;
        }
        GeocodeSearch search = new GeocodeSearch(context());
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                // A null result, whatever the result code, still delivers the fix, only without
                // the filled-in address.
                if (regeocodeResult != null) {
                    AmapLocationUtil.fillAddress(regeocodeResult.getRegeocodeAddress(), location);
                }
                delivered(type, location, result);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
            }
        });
        // Reverse-geocodes the fix's point within a 200 metre radius, in AMap coordinates.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()),
                200, GeocodeSearch.AMAP));
    }

    private static void delivered(int type, YZJLocation location, Result result) {
        // The host hears of every delivered fix, with error code 0, before the request's own
        // Result sees it.
        if (listener != null) {
            listener.onLocationResult(type, LocationUtils.getMapProviderName(TYPE_AMAP), true, location, 0, null);
        }
        result.onLocation(location);
    }
}
