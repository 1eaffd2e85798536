/*
 * Static helpers that turn coordinates into an address and position a map camera. reverseGeocode
 * checks the location and the context, builds an AMap GeocodeSearch and attaches a listener. It
 * then starts an asynchronous reverse-geocode query; the listener fills the address into the
 * source location and reports through LocationCallback. formatAddress joins the administrative
 * parts of a location, and the camera helpers convert a LatLng or YZJLocation into a fixed-zoom
 * camera move.
 */
package location2;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.utils.dialog.DialogUtils;

import app.location.AmapLocationUtil;
import app.location.LocationUtils;

import app.util.StringUtils3;

public  class LocationHelper {
    public static void reverseGeocode(Context context, final YZJLocation source, final LocationCallback callback) {
        // When the location is invalid or the context unusable, the callback gets failure right
        // away, with the unchanged source and a null message.
        if(!LocationUtils.isValidLocation(source) || DialogUtils.isContextUnusable(context)) {
            if(callback != null) callback.onResult(false, source, null);
            return;
        }

        GeocodeSearch search = null;
        try {
            search = new GeocodeSearch(context);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // If construction threw, the method returns without ever calling the callback, so callers
        // cannot rely on always getting a result.
        if(search == null) return;

        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // 0 and 1000 are treated as success codes
                if (rCode == 0 || rCode == 1000) {
                    RegeocodeAddress addr = result.getRegeocodeAddress();
                    YZJLocation resolved = AmapLocationUtil.fillAddress(addr, source);
                    // Success needs a non-null filled location with a non-empty address, and the
                    // message here is always empty; result codes other than 0 and 1000 produce no
                    // callback at all.
                    if(callback != null) callback.onResult(resolved != null && !StringUtils3.isEmpty(resolved.getAddress()), resolved, "");
                }
            }

            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });


        LatLonPoint llp = new LatLonPoint(source.getLatitude(), source.getLongitude());
        // The query uses a 10000 radius around the point and the "autonavi" coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(llp, 10000.0F, "autonavi");
        search.getFromLocationAsyn(query);
    }
    /**
     * Concatenates province, city and district with no separator, and empty or null parts add
     * nothing; for example, province "A", a null city and district "C" give "AC".
     */
    public static String formatAddress(YZJLocation location) {
        StringBuilder builder = new StringBuilder();
        builder.append(nonNull(location.getProvince()));
        builder.append(nonNull(location.getCity()));
        builder.append(nonNull(location.getDistrict()));
        return builder.toString();
    }


    public static YZJLocation toYzjLocation(LatLng latLng) {
        return new YZJLocation(latLng.latitude, latLng.longitude);
    }

    public static CameraUpdate cameraUpdateAt(LatLng latLng) {
        // Zoom 16, with tilt 0 and bearing 0.
        return CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0));
    }

    public static CameraUpdate cameraUpdateFor(YZJLocation location) {
        return cameraUpdateAt(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    private static String nonNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

}
