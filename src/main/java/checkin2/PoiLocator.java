/*
 * Turns a raw coordinate into a place for attendance check-in. searchNearbyPois runs an
 * asynchronous AMap POI search around the point, converts the hits to YZJLocation and keeps the
 * nearest named one. When that yields nothing, it falls back to PoiLocationHolder's lookup, and
 * results reach LocationCallback together with the original coordinates. resolveFencedLocation
 * separately pulls a point lying just outside a sign-in fence toward that fence's center, using
 * calculateBearing for the direction and destinationPoint for the new position. Calls share no
 * state.
 */
package checkin2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galvonex.attendance.util.LocationResolver;
import com.galvonex.checkin.data.DGpsAttendSetsBean;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.location.data.YZJLocation;

import location2.LocationHelper;
import location2.PoiLocationHolder;

import java.util.ArrayList;
import java.util.List;

public final class PoiLocator {

    public interface LocationCallback {
        void onLocationResolved(YZJLocation location, LatLng originalCoords);
    }

    /**
     * Initial bearing in degrees from start to end, normalized to [0, 360). atan2 gives at most
     * ±180, so -90 becomes 270. Note the argument order is lat then lng here, but lng then lat in
     * destinationPoint.
     */
    private static double calculateBearing(double startLat, double startLng, double endLat, double endLng) {
        double latOne = startLat * Math.PI / 180.0;
        double latTwo = endLat * Math.PI / 180.0;

        double lngDiff = endLng * Math.PI / 180.0 - startLng * Math.PI / 180.0;

        double span = Math.atan2(Math.sin(lngDiff) * Math.cos(latTwo), Math.cos(latOne) * Math.sin(latTwo) - Math.sin(latOne) * Math.cos(latTwo) * Math.cos(lngDiff)) * 180.0 / Math.PI;

        if (span < 0) {
            span += 360.0;
        }

        return span;
    }

    // Vincenty's direct formula on the WGS-84 ellipsoid; bearing in degrees, distance in meters.
    private static LatLng destinationPoint(double startLng, double startLat, double bearing, double distance) {
        // Takes longitude before latitude, unlike calculateBearing. The result is built as
        // LatLng(latitude, longitude).
        double bearingRad = toRadians(bearing);
        double bearingSin = Math.sin(bearingRad);
        double bearingCos = Math.cos(bearingRad);

        double tanU1 = Math.tan(toRadians(startLat)) * 0.9966471893356684;
        double cosU1 = 1.0 / Math.sqrt(tanU1 * tanU1 + 1.0);
        double sinU1 = tanU1 * cosU1;

        double sigma1 = Math.atan2(tanU1, bearingCos);

        double sinAlpha = cosU1 * bearingSin;
        double sinAlphaSq = sinAlpha * sinAlpha;
        double cos2Alpha = 1.0 - sinAlphaSq;
        double uSq = 2.723316066819453E11 * cos2Alpha / 4.0408299984087055E13;

        double B = uSq / 1024.0 * (uSq * ((74.0 - 47.0 * uSq) * uSq + -128.0) + 256.0);
        double sigmaStart = distance
                / ((uSq / 16384.0 * (((320.0 - 175.0 * uSq) * uSq + -768.0) * uSq + 4096.0) + 1.0) * 6.3567523142E06);

        double sinSigma = 0.0;
        double sigma = sigmaStart;
        double cos2SigmaM = 0.0;
        double cosSigma = 0.0;
        // sigmaP starts at 2π so the loop body normally runs at least once. It recomputes sigma
        // from sigmaStart until two successive values differ by at most 1e-12 radians. sinSigma,
        // cosSigma and cos2SigmaM keep their values from the last pass, and the code after the
        // loop reads them.
        double sigmaP = 6.283185307179586;
        while (Math.abs(sigma - sigmaP) > 1e-12) {
            cos2SigmaM = Math.cos(sigma1 * 2.0 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);

            sigmaP = sigma;
            sigma = sigmaStart + B * sinSigma * (cos2SigmaM + B / 4.0 * ((2.0 * cos2SigmaM * cos2SigmaM + -1.0) * cosSigma
                    - B / 6.0 * cos2SigmaM * (sinSigma * 4.0 * sinSigma + -3.0) * (4.0 * cos2SigmaM * cos2SigmaM + -3.0)));
        }

        double sinU1SinSigma = sinU1 * sinSigma;
        double cosU1CosSigma = cosU1 * cosSigma;
        double x = sinU1SinSigma - cosU1CosSigma * bearingCos;
        double lat2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * bearingCos,
                Math.sqrt(sinAlphaSq + x * x) * 0.9966471893356684);
        double lambda = Math.atan2(bearingSin * sinSigma, cosU1CosSigma - sinU1SinSigma * bearingCos);

        double C = 0.00020955066652072197 * cos2Alpha * ((4.0 - cos2Alpha * 3.0) * 0.0033528106643315515 + 4.0);
        double destLat = toDegrees(lat2);
        double destLng = startLng + toDegrees(lambda - (1.0 - C) * 0.0033528106643315515 * sinAlpha
                * (sigma + sinSigma * C * (cos2SigmaM + C * cosSigma * (2.0 * cos2SigmaM * cos2SigmaM + -1.0))));

        return new LatLng(destLat, destLng);
    }

    /**
     * Looks for the nearest named POI within searchRadius meters. If the search fails, finds
     * nothing, or finds no named POI, it falls back to reverse geocoding. If PoiSearch cannot be
     * constructed, it also falls back to reverse geocoding.
     */
    public static void searchNearbyPois(Context context, int searchRadius, LatLng coordinates, LocationCallback callback) {
        // An empty keyword with a '|'-separated list of categories. Only page 0, holding up to 200
        // results, is requested, so POIs beyond the first page are never compared.
        PoiSearch.Query query = new PoiSearch.Query("",
                "公司企业|政府机构及社会团体|商务住宅|科教文化服务|金融保险服务|医疗保健服务|生活服务|体育休闲服务|购物服务|住宿服务|风景名胜|餐饮服务|交通设施服务|道路附属设施|地名地址信息|汽车服务|汽车销售|汽车维修|摩托车服务|公共设施", "");
        query.setPageSize(200);
        query.setPageNum(0);

        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(context, query);
        } catch (Exception e) {
            e.printStackTrace();
            reverseGeocodeFallback(context, searchRadius, coordinates, callback);
        }
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    // Only result code 0 or 1000 with a non-null POI list counts as a hit. Any
                    // other outcome, or a list with no named POI, drops to the fallback below.
                    if ((rCode == 0 || rCode == 1000) && result != null && result.getPois() != null) {
                        List<PoiItem> poiItems = result.getPois();

                        if (!app.util.ResourceUtils.isEmpty(poiItems)) {
                            List<YZJLocation> convertedLocations = new ArrayList<>();
                            for (PoiItem poiItem : poiItems) {
                                convertedLocations.add(convertPoiItem(poiItem));
                            }

                            YZJLocation nearestLocation = null;
                            if (!app.util.ResourceUtils.isEmpty(convertedLocations)) {
                                nearestLocation = findNearestLocation(convertedLocations, coordinates);
                            }

                            if (nearestLocation != null) {
                                if (callback != null) {
                                    callback.onLocationResolved(nearestLocation, coordinates);
                                }
                                return;
                            }
                        }
                    }
                    reverseGeocodeFallback(context, searchRadius, coordinates, callback);
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rCode) {}
            });

            // The search area is a circle of searchRadius meters centered on coordinates. The
            // listener is attached before searchPOIAsyn starts the request, which reports back
            // only through that listener.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(coordinates.latitude, coordinates.longitude), searchRadius, true));
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Returns the index of the first non-null set with a positive offset where the point lies just
     * outside it: farther than offset but nearer than round(offset * 1.5). For example, with
     * offset 100, distances between 100 and 150 match, while 90 or 160 give -1. Null or empty
     * inputs also give -1.
     */
    private static int findMatchingSetIndex(LatLng coordinates, List<DGpsAttendSetsBean> signPoints) {
        if (signPoints != null && signPoints.size() > 0 && coordinates != null) {
            for (int i = 0; i < signPoints.size(); ++i) {
                DGpsAttendSetsBean bean = signPoints.get(i);
                if (bean == null) {
					continue;
				}
                float distance = AMapUtils.calculateLineDistance(coordinates, new LatLng(bean.getLat(), bean.getLng()));
                double offset = bean.getOffset();
                if (offset > 0 && distance < Math.round(offset * 1.5) && distance > offset) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static double toDegrees(double radians) {
        return radians * 180.0 / Math.PI;
    }

    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    private static void reverseGeocodeFallback(Context context, int searchRadius, LatLng coordinates, LocationCallback callback) {
        // With no callback nothing is looked up at all. Otherwise PoiLocationHolder resolves the
        // point and notifyPoiResult reports the outcome.
        if (callback == null) return;
        PoiLocationHolder holder = new PoiLocationHolder();
        holder.locate(context, LocationHelper.toYzjLocation(coordinates), (ok, list) -> notifyPoiResult(callback, coordinates, ok, list));
    }

    private static void notifyPoiResult(LocationCallback callback, LatLng coordinates, boolean success, List pois) {
        // Failure or an empty list reports a null location with the original coordinates.
        // Otherwise only the first POI is used, converted by LocationResolver rather than
        // convertPoiItem.
        if (!success || pois.isEmpty()) {
            callback.onLocationResolved(null, coordinates);
            return;
        }
        YZJLocation loc = LocationResolver.fromPoiItem((PoiItem) pois.get(0));
        callback.onLocationResolved(loc, coordinates);
    }

    /**
     * Skips entries with an empty feature name and returns null if none is named. Because of "<=",
     * a later entry at an equal distance wins a tie. Each entry that becomes the running nearest
     * gets an empty address filled with its feature name; this changes the list's objects,
     * including ones replaced later.
     */
    private static YZJLocation findNearestLocation(List<YZJLocation> locations, LatLng origin) {
        int size = locations.size();

        float minDistance = Float.MAX_VALUE;
        YZJLocation nearest = null;

        for (int i = 0; i < size; ++i) {
            YZJLocation location = locations.get(i);
            float distance = AMapUtils.calculateLineDistance(origin, new LatLng(location.getLatitude(), location.getLongitude()));
            if (distance <= minDistance && !TextUtils.isEmpty(location.getFeatureName())) {
                minDistance = distance;
                nearest = location;
                if (TextUtils.isEmpty(nearest.getAddress())) {
                    nearest.setAddress(nearest.getFeatureName());
                }
            }
        }

        return nearest;
    }

    /**
     * The address joins province, city, district and snippet with no separator, skipping empty
     * parts. For example, province "A", empty city, district "C" and snippet "D" give "ACD".
     * getLatLonPoint must be non-null.
     */
    public static YZJLocation convertPoiItem(PoiItem poiItem) {
        YZJLocation location = new YZJLocation();
        location.setCity(poiItem.getCityName());
        location.setProvince(poiItem.getProvinceName());
        location.setDistrict(poiItem.getAdName());
        location.setFeatureName(poiItem.getTitle());

        location.setLatitude(poiItem.getLatLonPoint().getLatitude());
        location.setLongitude(poiItem.getLatLonPoint().getLongitude());

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(poiItem.getProvinceName())) {
            builder.append(poiItem.getProvinceName());
        }
        if (!TextUtils.isEmpty(poiItem.getCityName())) {
            builder.append(poiItem.getCityName());
        }
        if (!TextUtils.isEmpty(poiItem.getAdName())) {
            builder.append(poiItem.getAdName());
        }
        if (!TextUtils.isEmpty(poiItem.getSnippet())) {
            builder.append(poiItem.getSnippet());
        }

        location.setAddress(builder.toString());
        return location;
    }

    /**
     * When coordinates fall in a set's outer band (see findMatchingSetIndex), returns a point on
     * the bearing from that set's center toward the coordinates, at the distance minus offset / 2
     * from the center. Otherwise it returns coordinates unchanged. Example: with offset 100 and
     * the user 130 m away, the point moves to 80 m from the center.
     */
    public static LatLng resolveFencedLocation(List<DGpsAttendSetsBean> gpsSignPoints, LatLng coordinates, Activity activity, boolean isScanMode) {
        if (coordinates != null && gpsSignPoints != null && gpsSignPoints.size() > 0) {
            int matchedIndex = findMatchingSetIndex(coordinates, gpsSignPoints);
            if (matchedIndex >= 0) {
                // In scan mode the home page activity is told about the correction before the
                // corrected point is computed.
                if (isScanMode && activity instanceof DailyAttendHomePageActivity) {
                    DailyAttendHomePageActivity dailyAttendHomePageActivity = (DailyAttendHomePageActivity) activity;
                    dailyAttendHomePageActivity.onFenceLocationCorrected();
                }

                double centerLat = gpsSignPoints.get(matchedIndex).getLat();
                double centerLng = gpsSignPoints.get(matchedIndex).getLng();
                LatLng center = new LatLng(centerLat, centerLng);
                double offset = gpsSignPoints.get(matchedIndex).getOffset();
                double bearing = calculateBearing(centerLat, centerLng, coordinates.latitude, coordinates.longitude);
                double distanceToEdge = AMapUtils.calculateLineDistance(coordinates, center) - (offset * 0.5);

                if (distanceToEdge <= 0) {
                    distanceToEdge = offset;
                }

                return destinationPoint(centerLng, centerLat, bearing, distanceToEdge);
            }
        }

        return coordinates;
    }
}
