/*
 * Static helpers that build URLs and open them as in-app web pages through Router2, each passing a
 * Bundle with keys such as webviewUrl, titleName and appid to the same route. The order and
 * access-control pages derive their URLs from an AppEntity's fields.
 */
package app.appcenter.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.framework.router.Router2;

import app.prefs.TeamConfig;
import app.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppLinks {
    /**
     * Starts from UrlUtils.buildDefaultUrl of the order URL and appends query parameters that
     * Uri.Builder encodes; isTrial is "true" for order state 3 or 5, e.g. state 4 gives "false".
     */
    public static String buildOrderUrl(AppEntity app) {
        return Uri.parse(UrlUtils.buildDefaultUrl(app.getOrderUrl())).buildUpon()
                .appendQueryParameter("domainName", app.getDomainName())
                .appendQueryParameter("appId", app.getAppId()).appendQueryParameter("appName", app.getAppName())
                .appendQueryParameter("appLogo", app.getAppLogo()).appendQueryParameter("isTrial", (app.getOrderState() == 3 || app.getOrderState() == 5) + "")
                .appendQueryParameter("appType", app.getAppType() + "").build().toString();
    }

    public static void openAppWebById(Context context, String appId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("appid", appId);
        bundle.putString("titleName", title);
        Router2.navigate(context, "gardavex://web/new", bundle);
    }

    public static void openAppWebByUrl(Context context, String appId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("appid", appId);
        bundle.putString("webviewUrl", url);
        Router2.navigate(context, "gardavex://web/new", bundle);
    }

    public static void openWebWithTitle(Context context, String webViewUrl, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("webviewUrl", webViewUrl);
        bundle.putString("titleName", title);
        Router2.navigate(context, "gardavex://web/new", bundle);
    }

    /**
     * Builds the query by hand: name and logo are URL-encoded as UTF-8 and stay empty if encoding
     * throws, and roleType is "1" for an app manager, otherwise "0". The final URL is the base
     * URL, "/", the app's access-control index path, "?" and that query, opened with the app name
     * as title.
     */
    public static void openAccessControl(Context context, AppEntity app) {
        String name = "";
        String logo = "";
        StringBuilder stringBuilder = new StringBuilder();
        try {
            name = URLEncoder.encode(app.getAppName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        try {
            logo = URLEncoder.encode(app.getAppLogo(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        stringBuilder.append("eid=").append(Me.get().open_eid).append("&appid=").append(app.getAppId()).append("&roleType=").append(TeamConfig.isAppManager() ? "1" : "0").append("&appName=").append(name).append("&logourl=").append(logo).append("&appType=").append(app.getAppType());
        openWebWithTitle(context, AppContext.getBaseUrl() + "/" + app.getAccessControlIndexUrl() + "?" + stringBuilder.toString(), app.getAppName());
    }

    public static void openOrderPage(Context context, String title, AppEntity app) {
        String url = buildOrderUrl(app);
        Bundle bundle = new Bundle();
        bundle.putString("titleName", title);
        bundle.putString("webviewUrl", url);
        // The only helper that also sets postCloseEvent and showMenu, both true.
        bundle.putBoolean("postCloseEvent", true);
        bundle.putBoolean("showMenu", true);
        Router2.navigate(context, "gardavex://web/new", bundle);
    }
}
