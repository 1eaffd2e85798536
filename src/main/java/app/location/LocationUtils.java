/*
 * Static helpers for location handling: validity messages, distance checks, conversion from
 * LocationData, provider names, network and permission checks, privacy consent flags and a
 * coordinate sanity check. Both POI and current-location distance checks turn their inputs into
 * LatLng and hand them to isWithinDistance, which uses Amap's straight-line distance.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.szshuwei.x.collect.entities.LocationData;
import com.galvonex.location.data.YZJLocation;

import app.util.ResourceUtils;

import permission.PermissionConstants;
import permission.PermissionUtils;

import config.AppContextHolder;

/**
 * 高德地图位置信息相关工具类
 */
public class LocationUtils {

    /**
     * 获取位置有效性提示信息
     *
     * @param validity 位置有效性枚举值
     * @return 提示信息
     */
    public static String getLocationValidityMessage(int validity,
                                                    YZJLocation location) {
        // Only cases 4 and 3 read location; a null there falls back to the shorter text without
        // the accuracy or update time.
        switch (validity) {
            case 1:
                return "定位有效";
            case 4:
                if (location == null) return "定位无效：误差范围太大";
                return "定位无效：误差范围太大，精度为：" + location.getAccuracy() + "米";
            case 3:
                if (location == null) return "定位无效：位置超过缓存的有效期";
                return "定位无效：位置超过缓存的有效期,位置更新时间：" + location.getTime();
            case 2:
                return "定位无效：权限未开启";
            case 5:
                return "定位无效：无经纬度信息";
            default:
                return "未知错误";
        }
    }

    /**
     * 判断 POI 是否在指定距离内
     */
    public static boolean isPoiWithinDistance(PoiItem poiItem, LatLng centerPoint,
                                              int distanceMeters) {
        // poiItem and its LatLonPoint must be non-null, since both are dereferenced directly.
        LatLng poiPoint = new LatLng(poiItem.getLatLonPoint().getLatitude(),
                poiItem.getLatLonPoint().getLongitude());
        return isWithinDistance(poiPoint, centerPoint, distanceMeters);
    }

    /**
     * 判断当前定位是否在指定距离内
     *
     * @param currentLocation 当前定位
     * @param centerPoint     中心点
     * @param distanceMeters  距离（米）
     * @return 是否在指定距离内
     */
    public static boolean isLocationWithinDistance(YZJLocation currentLocation,
                                                   LatLng centerPoint,
                                                   int distanceMeters) {

        // currentLocation must be non-null; its coordinates are used as they stand, with no
        // validity check.
        LatLng currentPoint = new LatLng(currentLocation.getLatitude(),
                currentLocation.getLongitude());
        return isWithinDistance(currentPoint, centerPoint, distanceMeters);
    }

    /**
     * 判断两个点是否在指定距离内
     */
    public static boolean isWithinDistance(LatLng point1, LatLng point2,
                                           int distanceMeters) {
        float distance = AMapUtils.calculateLineDistance(point1, point2);
        // The limit is inclusive: a distance of 100.0 m with distanceMeters 100 returns true.
        return distance <= distanceMeters;
    }

    /**
     * 从 LocationData 转换为 YZJLocation
     */
    public static YZJLocation fromLocationData(LocationData locationData) {
        // Latitude and longitude are boxed numbers, so a null one throws when unboxed. Province,
        // district and time are not copied, and accuracy is narrowed to float.
        YZJLocation location = new YZJLocation(
                locationData.getLatitude().doubleValue(),
                locationData.getLongitude().doubleValue());

        location.setCity(locationData.getCity());
        location.setStreet(locationData.getStreet());
        location.setFeatureName(locationData.getName());
        location.setAddress(locationData.getAddress());
        location.setAccuracy((float) locationData.getAccuracy());
        return location;
    }

    /**
     * 获取地图提供商名称
     */
    public static String getMapProviderName(int mapType) {
        // Any value other than 1 or 2, including 0 or negatives, gives the third name.
        switch (mapType) {
            case 1:
                return "高德";
            case 2:
                return "百度";
            default:
                return "腾讯";
        }
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        return ResourceUtils.isNetworkAvailable(context);
    }
    /**
     * 检查位置服务是否可用
     */
    public static boolean isLocationAvailable() {
        // Short-circuits, so the permission check is skipped when there is no network; both checks
        // use the holder's context.
        return isNetworkAvailable(AppContextHolder.getContext())
                && hasLocationPermission();
    }
    /**
     * 检查定位权限
     */
    public static boolean hasLocationPermission() {
        return PermissionUtils.hasPermissions(AppContextHolder.getContext(),
                PermissionConstants.LOCATION);
    }
    /**
     * Marks the privacy notice as shown and agreed for both the location client and the search
     * services, with every flag true and nothing shown to the user.
     */
    public static void updatePrivacy(Context context) {
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
    }
    /**
     * 检查定位数据是否有效
     */
    public static boolean isValidLocation(YZJLocation location) {
        // A zero in either coordinate counts as invalid, so a point exactly on the equator or the
        // prime meridian is rejected as well.
        return location != null && location.getLatitude() != 0 && location.getLongitude() != 0;
    }
}
