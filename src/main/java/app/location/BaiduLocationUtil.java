/*
 * Converts a Baidu BDLocation into YZJLocation and maps Baidu location type codes to Chinese
 * messages. The conversion follows the same field layout as the Amap one, but mock detection uses
 * Baidu's probability and strategy pair, and the time is parsed from a string. The message lookup
 * records each code in LocationStats first.
 */
package app.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.galvonex.location.data.YZJLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.StringUtils3;

import stats.LocationStats;

/**
 * 百度地图位置信息转换工具类
 */
public class BaiduLocationUtil {

    /**
     * One formatter is shared by every call; with no time zone set it parses in the device's
     * default zone.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * 将百度地图的 BDLocation 转换为 YZJLocation
     */
    public static YZJLocation convertBaiduLocation(final BDLocation bdLocation,
                                                   boolean isOpenDetail) {
        YZJLocation location = new YZJLocation(bdLocation.getLatitude(),
                bdLocation.getLongitude());

        if (isOpenDetail) {
            // 设置地址信息
            location.setCity(bdLocation.getCity());
            location.setProvince(bdLocation.getProvince());
            location.setDistrict(bdLocation.getDistrict());
            location.setStreet(bdLocation.getStreet());

            // 处理建筑物名称和地址
            String address = StringUtils3.nullToEmpty(bdLocation.getCity())
                    + StringUtils3.nullToEmpty(bdLocation.getDistrict())
                    + StringUtils3.nullToEmpty(bdLocation.getStreet());

            String poiName = StringUtils3.nullToEmpty(bdLocation.getBuildingName());
            // The building name is used when non-empty, else city, district and street joined with
            // no separator.
            location.setFeatureName(!TextUtils.isEmpty(poiName) ? poiName : address);
            location.setAddress(bdLocation.getAddrStr());
        }

        // 设置基础信息
        location.setDirection(bdLocation.getDirection());
        location.setAccuracy(bdLocation.getRadius());
        location.setSourceType(bdLocation.getLocType());
        // The device id here comes from the fix's own location id.
        location.setSourceDeviceId(bdLocation.getLocationID());

        // Both conditions are needed: probability 3 with strategy 0 stays non-mock, while
        // probability 3 with strategy 1 is mock.
        boolean mockLocation = bdLocation.getMockGpsProbability() >= 3
                && bdLocation.getMockGpsStrategy() > 0;
        location.setMock(mockLocation);
        if (mockLocation)
            location.setMockDesc("BDUnity mockDesc,mockGpsProbability="
                    + bdLocation.getMockGpsProbability()
                    + ",mockGpsStrategy=" + bdLocation.getMockGpsStrategy());
        // 设置时间
        try {
            String time = bdLocation.getTime();
            if (!TextUtils.isEmpty(time)) {
                location.setTime(timeFormat.parse(time).getTime());
            }
        } catch (Exception e) {
            // 忽略时间解析错误
        }

        // 设置其他信息
        location.setAdCode(bdLocation.getAdCode());
        location.setAltitude(bdLocation.getAltitude());
        location.setSatelliteNumber(bdLocation.getSatelliteNumber());

        return location;
    }
    /**
     * 获取百度地图错误信息
     */
    public static String getBaiduErrorMessage(int errorCode) {
        LocationStats.recordError(2, errorCode);
        // Success types 61, 161, 66 and 65 map to texts as well, so this serves as a general type
        // description. Codes 0 and 63 share the network-failure text, and unlisted codes give
        // 未知错误.
        switch (errorCode) {
            case 61:
                return "GPS定位结果，GPS定位成功";
            case 161:
                return "网络定位结果，网络定位成功";
            case 66:
                return "离线定位结果，离线定位成功";
            case 65:
                return "缓存定位结果，缓存定位成功";
            case 0:
            case 63:
                return "网络连接失败，一般由于手机无有效网络连接导致，请检查手机是否能够正常上网";
            case 62:
                return "无法定位结果，一般由于定位SDK内部检测到没有有效的定位依据，比如在飞行模式下就会返回该定位类型， "
                        + "一般关闭飞行模式或者打开wifi就可以再次定位成功";
            case 505:
                return "server校验KEY失败，请确认KEY合法";
            case 167:
                return "server定位失败，没有对应的位置信息";
            case 67:
                return "离线定位失败结果 ，一般由于手机网络不通，会请求定位SDK内部的离线定位策略但失败了，这种定位也属于无效的定位结果";
            case 68:
                return "离线定位成功结果，已取消";
            case 162:
                return "server解密定位请求失败，请检查SO文件是否加载正常";
            default:
                return "未知错误";
        }
    }

}
