/*
 * Builds the WebView user-agent string. The device part (OS release, brand, model, device ID,
 * client ID) is assembled once when the class loads. Each buildUserAgent call appends the current
 * language, the app version, an oem entry on OEM builds, and the font scale.
 */
package ui.web;

import android.os.Build;
import android.text.TextUtils;

import app.util.ResourceUtils;

import com.galvonex.utils.DeviceIdManager;

import app.video.config.ClientIdProvider;

import locale.LocaleUtils;

import appcontext.BuildSwitches;

/**
 * 自定义webview的userAgent
 *
 */
public class UserAgent {

    private static String userAgent;

    static {
        String release = android.os.Build.VERSION.RELEASE;
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        String deviceId = DeviceIdManager.getInstance().getDeviceId();
        // Computed once, so the device ID and client ID read on first class use are kept for the
        // whole process.
        userAgent = "Qing/0.9.121;" +
                "Android " + release + ";" +
                brand + ";" + model + ";" +
                "deviceId:" + deviceId + ";" +
                "deviceName:" + brand + " " + model +";" +
                "clientId:" + ClientIdProvider.getClientId() + ";" +
                ";os:Android " + release + ";" +
                "brand:" + brand + ";" +
                "model:" + model + ";" ;
    }

    public static String buildUserAgent(float fontScale) {
        StringBuilder sb = new StringBuilder();
        sb.append(userAgent);
        sb.append("lang:").append(LocaleUtils.getLanguage()).append(";");
        sb.append("ver:").append(ResourceUtils.getAppVersion()).append(";");
        if (BuildSwitches.isOemBuild() && !TextUtils.isEmpty("ExampleOem")) {
            sb.append("oem:").append("ExampleOem").append(";");
        }
        // Example: a font scale of 1.15f appends fontScale:1.15;.
        sb.append("fontScale:").append(fontScale).append(";");
        return sb.toString();
    }
}
