/*
 * Launches an external app's authorization flow through a custom-scheme URL, and opens light-app
 * pages by app id with query strings built from a Bundle. openWps checks that the package is
 * installed and assembles the auth parameters with a nested, encoded redirect URI. When the
 * package is missing or the launch fails, it shows a dialog offering the market page instead.
 * buildQuery URL-encodes values, while buildGardavexUri and buildQueryString append them as they
 * are.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.prefs.AppPrefs;
import com.HBIS.yzj.R;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.web.ui.LightAppUIHelper;
import com.galvonex.web.ui.WebParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Wps工具类
 */
public class WpsHelper {

    /**
     * Resolved through ResourceUtils when the class loads, and inserted into the install prompt.
     */
    public static final String appName = ResourceUtils.getString(R.string.kingdom_wps);

    /**
     * 构造url query
     */
    public static String buildQuery(String urlParams, Bundle bundle) {
        // A null bundle returns urlParams unchanged, even when that is null. Otherwise urlParams
        // gets a '&' separator, then each bundle key is appended as key=value. Values are
        // URL-encoded as UTF-8, except imageData, which is appended raw; a null value yields
        // "key=". For example "a=1" with userId "u 1" gives "a=1&userId=u+1".
        if (bundle == null) {
            return urlParams;
        }

        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(urlParams)) {
            result.append(urlParams);
            if (!urlParams.endsWith("&")) {
                result.append("&");
            }
        }

        boolean first = true;
        for (String key : bundle.keySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            try {

                String value = bundle.getString(key);
                String param = "";
                if ("imageData".equals(key)) {
                    param = value;
                } else {
                    if (value != null) {
                        param = URLEncoder.encode(value, "utf-8");
                    }
                }
                result.append(key + "=" + param);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * 打开wps 并响应结果
     */
    public static void openWps(final Activity activity) {
        // The same prompt appears here and after a failed launch; confirming it opens the market
        // page for the package.
        if (!ResourceUtils.isAppInstalled(activity, "cn.wps.moffice_eng")) {
            DialogUtils.showTwoButtonDialog(activity, ResourceUtils.getString(R.string.warm_tips_im),
                    String.format(ResourceUtils.getString(R.string.ext_488), appName),
                    ResourceUtils.getString(R.string.btn_dialog_cancel), null,
                    ResourceUtils.getString(R.string.btn_dialog_ok),
                    new MyDialogBase.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentLauncher.openMarketApp(activity, "cn.wps.moffice_eng");
                        }
                    });
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Server type 0 picks the first app id. Any other type picks the second, and
        // buildQueryString also adds test=true for it.
        if (AppPrefs.getServerType() == 0) {
            params.put("appid", "YOUR_WPS_APP_ID");
        } else {
            params.put("appid", "YOUR_WPS_TEST_APP_ID");
        }
        params.put("required_type", "company");
        params.put("appversion", ResourceUtils.getAppVersion());

        Map<String, String> data = new HashMap<>();

        data.put("appId", "YOUR_APP_ID");
        data.put("appName", appName);

        String redirect_uri = buildGardavexUri(data);
        if (redirect_uri != null) {
            try {
                // Encoded once so the '?' and '&' of the gardavex URI stay inside the redirect_uri
                // value. buildQueryString appends values as they are.
                String encode_redirect = URLEncoder.encode(redirect_uri, "utf-8");
                params.put("redirect_uri", encode_redirect);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // params is a HashMap, so the order of parameters in the auth URL is not fixed.
        boolean result = IntentLauncher.openExternalUrl(activity, "KingsoftOfficeApp://auth?" + buildQueryString(params));

        if (!result) {
            DialogUtils.showTwoButtonDialog(activity, ResourceUtils.getString(R.string.warm_tips_im),
                    String.format(ResourceUtils.getString(R.string.ext_488), appName),
                    ResourceUtils.getString(R.string.btn_dialog_cancel), null,
                    ResourceUtils.getString(R.string.btn_dialog_ok),
                    new MyDialogBase.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentLauncher.openMarketApp(activity, "cn.wps.moffice_eng");
                        }
                    });
        }

    }

    /**
     * 打开“个人动态”动态
     */
    public static void openUserDynamic(Activity activity, String userId) {
        // An empty userId opens nothing. Otherwise the page for app 10171 gets userId and
        // source=dynamic as an encoded query.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("source", "dynamic");

        LightAppUIHelper.goToAppUrl(activity, "10171", buildQuery(null, bundle));
    }

    private static String buildGardavexUri(Map<String, String> data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("gardavex://start?");
        boolean first = true;
        for (String key : data.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }

            sb.append(key + "=" + data.get(key));
        }
        return sb.toString();
    }

    private static String buildQueryString(Map<String, String> data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : data.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }

            sb.append(key + "=" + data.get(key));
        }

        // The test flag is added even when the map is empty, which gives "&test=true" with a
        // leading separator.
        if (AppPrefs.getServerType() != 0) {
            sb.append("&").append("test=").append(true);
        }

        return sb.toString();
    }

    private static void openWebPage(Activity activity, Bundle bundle) {
        String params = buildQuery(null, bundle);
        // Uses the same app id as openUserDynamic with start request code 10001; openWebApp only
        // delegates here.
        LightAppUIHelper.goToWeb(activity, new WebParams.WebParamsBuilder()
                .withAppId("10171")
                .withUrlParams(params)
                .withStartReqCode(10001));
    }

    public static void openWebApp(Activity activity, Bundle bundle) {
        openWebPage(activity, bundle);
    }

}
