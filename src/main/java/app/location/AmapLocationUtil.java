/*
 * Converts Amap location fixes and reverse-geocode results into YZJLocation, and turns Amap error
 * codes into Chinese messages. convertAmapLocation builds a new object from a fix. fillAddress
 * then overwrites the address fields of an existing object from a RegeocodeAddress.
 * getAmapErrorMessage records the code in LocationStats and logs the hint before choosing a text.
 * All methods are static and keep no state of their own.
 */
package app.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.galvonex.location.data.YZJLocation;

import log.Logger;

import app.util.StringUtils3;

import app.AppContext;

import stats.LocationStats;

/**
 * 高德地图位置信息转换工具类
 */
public class AmapLocationUtil {

    /**
     * 将高德地图的 AMapLocation 转换为 YZJLocation
     */
    public static YZJLocation convertAmapLocation(AMapLocation aMapLocation,
                                                  boolean isOpenDetail) {
        // Coordinates are always copied; the address fields are set only when isOpenDetail is true
        // and are otherwise not set here.
        YZJLocation location = new YZJLocation(aMapLocation.getLatitude(),
                aMapLocation.getLongitude());
        // 设置地址信息
        if (isOpenDetail) {
            location.setProvince(aMapLocation.getProvince());
            location.setCity(aMapLocation.getCity());
            location.setDistrict(aMapLocation.getDistrict());
            location.setStreet(aMapLocation.getStreet());
            location.setFeatureName(aMapLocation.getPoiName());
            location.setAddress(aMapLocation.getAddress());
        }
        // 设置基础信息
        location.setDirection(aMapLocation.getBearing());
        location.setTime(aMapLocation.getTime());
        location.setAccuracy(aMapLocation.getAccuracy());
        location.setSourceType(aMapLocation.getLocationType());
        // The device id is asked from the Amap client for the application context, not read from
        // the fix.
        location.setSourceDeviceId(AMapLocationClient.getDeviceId(AppContext.get()));
        // 设置其他信息
        location.setAdCode(aMapLocation.getAdCode());
        location.setAltitude(aMapLocation.getAltitude());
        location.setSatelliteNumber(aMapLocation.getSatellites());
        // Either flag alone marks the fix as mock, and the description records both, e.g.
        // "...isFromMockProvider=false,isMock=true", so a log shows which one fired.
        boolean mockLocation = aMapLocation.isFromMockProvider() || aMapLocation.isMock();
        location.setMock(mockLocation);
        if (mockLocation)
            location.setMockDesc("GDUnity mockDesc,isFromMockProvider="
                    + aMapLocation.isFromMockProvider()
                    + ",isMock=" + aMapLocation.isMock());
        return location;
    }

    /**
     * 填充地址信息
     */
    public static YZJLocation fillAddress(RegeocodeAddress regeocodeAddress,
                                          YZJLocation location) {
        // A null in either argument returns location as given, possibly null, with no fields
        // changed.
        if (regeocodeAddress == null || location == null) {
            return location;
        }
        // 设置地址信息
        final String province = regeocodeAddress.getProvince();
        final String city = regeocodeAddress.getCity();
        final String district = regeocodeAddress.getDistrict();
        // A missing street-number part leaves street null, which nullToEmpty below treats as an
        // empty string.
        final String street = regeocodeAddress.getStreetNumber() != null ?
                regeocodeAddress.getStreetNumber().getStreet() : null;
        final String featureName = regeocodeAddress.getBuilding();
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        location.setStreet(street);

        if (!StringUtils3.isEmpty(regeocodeAddress.getFormatAddress())) {
            location.setAddress(regeocodeAddress.getFormatAddress());
        }
        // 处理建筑物名称和地址
        String address = StringUtils3.nullToEmpty(city)
                + StringUtils3.nullToEmpty(district)
                + StringUtils3.nullToEmpty(street);
        String poiName = StringUtils3.nullToEmpty(featureName);
        String fullAddress = StringUtils3.nullToEmpty(province)
                + StringUtils3.nullToEmpty(city)
                + StringUtils3.nullToEmpty(district)
                + StringUtils3.nullToEmpty(street);
        // The building name wins whenever it is non-empty; otherwise city, district and street are
        // joined with no separator, e.g. city "A", district "B", no street and no building gives
        // "AB".
        location.setFeatureName(!TextUtils.isEmpty(poiName) ? poiName : address);

        // The formatted address is preferred; without it the address becomes province, city,
        // district and street joined with no separator, with null parts dropped.
        if (!StringUtils3.isEmpty(regeocodeAddress.getFormatAddress())) {
            location.setAddress(regeocodeAddress.getFormatAddress());
        } else {
            location.setAddress(fullAddress);
        }
        return location;
    }

    /**
     * 获取高德地图错误信息
     */
    public static String getAmapErrorMessage(int errorCode,String hint) {
        // Counting and logging happen before the lookup, so every call records its code, unknown
        // ones included.
        LocationStats.recordError(1, errorCode);
        Logger.log("YZJ_LBS_LOG","locationDetail = " + hint);
        // Codes 8 and 9 share one text; 16, 17 and any code not listed fall through to 未知错误.
        switch (errorCode) {
            case 1:
                return "一些重要参数为空,如context,可以通过AMapLocation.getLocationDetail()获取详细信息";
            case 2:
                return "定位失败，由于设备仅扫描到单个wifi，不能精准的计算出位置信息";
            case 3:
                return "获取到的请求参数为空，可能获取过程中出现异常,可以通过AMapLocation.getLocationDetail()获取详细信息";
            case 4:
                return "网络连接异常,可以通过AMapLocation.getLocationDetail()获取详细信息";
            case 5:
                return "解析XML出错,可以通过AMapLocation.getLocationDetail()获取详细信息";
            case 6:
                return "定位结果错误,可以通过AMapLocation.getLocationDetail()获取详细信息";
            case 7:
                return "KEY错误,可以通过AMapLocation.getLocationDetail()获取详细信息来跟注册的KEY信息进行对照";
            case 8:
                return "初始化异常,可以通过AMapLocation.getLocationDetail()获取详细信息";
            case 9:
                return "初始化异常,可以通过AMapLocation.getLocationDetail()获取详细信息";
            case 10:
                return "定位服务启动失败，请检查是否配置service并且manifest中service标签是否配置在application标签内";
            case 11:
                return "错误的基站信息，请检查是否安装SIM卡";
            case 12:
                return "缺少定位权限,请检查是否配置定位权限,并在安全软件和设置中给应用打开定位权限";
            case 13:
                return "网络定位失败，请检查设备是否插入sim卡、开启移动网络或开启了wifi模块";
            case 14:
                return "卫星定位失败，可用卫星数不足";
            case 15:
                return "定位位置可能被模拟";
            case 18:
                return "定位失败，飞行模式下关闭了WIFI开关，请关闭飞行模式或者打开WIFI开关";
            case 19:
                return "定位失败，没有检查到SIM卡，并且关闭了WIFI开关，请打开WIFI开关或者插入SIM卡";
            default:
                return "未知错误";
        }
    }

}
