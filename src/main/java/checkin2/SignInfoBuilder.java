/*
 * Turns one attendance sign-in into a single string of comma-separated key=value pairs. Values the
 * caller leaves out are filled from device state: Wi-Fi BSSID and SSID via SendCallback, network
 * type, app and Android versions, AppTimeManager's current time and the map provider name.
 * buildSimpleSignParams routes into buildSignParams with default arguments.
 */
package checkin2;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.galvonex.checkin.utils.SignType;
import com.galvonex.location.data.YZJLocation;

import location.LocationManager;

import mapprovider.MapProviders;

import time.AppTimeManager;

import app.util.DateFormats;

public class SignInfoBuilder {

    public static String buildSignParams(SignType type, int mapType, YZJLocation location, String removeId, String bssid, String ssid, String configId, String featureId, String featureName, String photoIds, String remark, long photoTime, int photoType, String wColect, String token, String positionId) {
        // A mapType of zero or below counts as unset and is replaced by the default location type,
        // which also sets the locationType entry.
        if (mapType <= 0) {
            mapType = LocationManager.getDefaultLocationType();
        }

        WifiInfo info = SendCallback.getWifiInfo();

        // Caller-supplied bssid and ssid win; only empty ones are read from the current WifiInfo.
        if (TextUtils.isEmpty(bssid)) {
            bssid = SendCallback.getBssid(info);
        }

        if (TextUtils.isEmpty(ssid)) {
            ssid = SendCallback.getSsid(info);
        }

        String match = DateFormats.formatDateTime(AppTimeManager.getInstance().getCurrentTime());
        String net = "none";
        if (app.util.ResourceUtils.Network.isConnected()) {
            net = app.util.ResourceUtils.Network.isWifi() ? "wifi" : "mobile";
        }

        StringBuilder builder = new StringBuilder();
        // Only signType is wrapped in brackets. Null arguments such as featureId or photoIds are
        // still written as the text "null", which is how StringBuilder appends null. removeId,
        // configId and remark are left out entirely when empty.
        builder.append("signType").append("=[").append(type.getValue()).append("],");

        builder.append("yzjVersion").append("=").append(app.util.ResourceUtils.Network.getVersionName()).append(",");
        builder.append("Android").append("=").append(Build.VERSION.RELEASE).append(",");

        builder.append("networkType").append("=").append(net).append(",");
        builder.append("locationType").append("=").append(MapProviders.getMapProviderName(mapType)).append(",");
        builder.append("request_time").append("=").append(match).append(",");
        if (!TextUtils.isEmpty(removeId)) {
            builder.append("removeId").append("=").append(removeId).append(",");
        }

        builder.append("wifi_bssid").append("=").append(bssid).append(",");
        builder.append("wifi_ssid").append("=").append(ssid).append(",");
        builder.append("feature").append("=").append(featureId).append(",");
        builder.append("featureDetail").append("=").append(featureName).append(",");
        builder.append("elbsPositionId").append("=").append(positionId).append(",");
        builder.append("photoIds").append("=").append(photoIds).append(",");

        // The four loc_ keys appear only when a location is given. loc_poi is always written, as
        // "[]" when there is no location.
        if (location != null) {
            builder.append("loc_lat").append("=").append(location.getLatitude()).append(",");
            builder.append("loc_lng").append("=").append(location.getLongitude()).append(",");
            builder.append("loc_time").append("=").append(DateFormats.formatDateTime(location.getTime())).append(",");
            builder.append("loc_accuracy").append("=").append(location.getAccuracy()).append(",");
        }
        builder.append("signPhotoTime").append("=").append(photoTime).append(",");
        builder.append("sighPhotoType").append("=").append(photoType).append(",");
        builder.append("loc_poi").append("=").append(location == null ? "[]" : location.toString()).append(",");
        if (!TextUtils.isEmpty(configId)) {
            builder.append("configId").append("=").append(configId).append(",");
        }

        if (!TextUtils.isEmpty(remark)) {
            builder.append("remark").append("=").append(remark).append(",");
        }

        builder.append("networkId").append("=").append(config.CacheCounter.getNetworkId()).append(",");

        builder.append("X_token").append("=").append(wColect).append(",");
        // token is the last pair and has no trailing comma.
        builder.append("token").append("=").append(token);
        return builder.toString();
    }

    public static String buildSimpleSignParams(SignType type, YZJLocation location) {
        // Passes 0 so the default map type applies and -1 for photo time and type. Every other
        // argument is null, so Wi-Fi values come from the device and entries such as feature and
        // token read "null".
        return buildSignParams(type, 0, location, null, null, null, null, null, null, null, null, -1L, -1, null, null, null);
    }
}
