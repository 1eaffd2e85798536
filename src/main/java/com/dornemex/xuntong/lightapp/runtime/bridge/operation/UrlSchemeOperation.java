/*
 * Opens another app from a web page's "data" URI, trying several routes in turn. It first sends an
 * intent whose data is the URI without its query, with non-empty query parameters added as string
 * extras. If that throws anything but a JSONException, it reads the scheme as a package and the
 * host as an activity class, then tries a plain ACTION_VIEW of the whole URI. If that also fails,
 * it reports the app as not installed and, given a "url" parameter, offers it in a dialog.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.HBIS.yzj.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtils;
import app.util.SchemeRouter;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * 根据urlScheme打开指定第三方应用
 * 
 * 
 */
public class UrlSchemeOperation extends BaseOperation {

    public UrlSchemeOperation(Activity activity) {
        super(activity);
    }

    /**
     * 运行packageName对应的程序
     * 
     * @param context
     * @param packageName
     * @throws PackageManager.NameNotFoundException
     */
    private void launchAppByPackage(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // Starts the package's launcher activity in a new task. An unknown package throws
        // NameNotFoundException, and an empty query result makes next() throw; both reach the
        // caller's fallback.
        PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri = apps.iterator().next();
        if (ri != null) {
            String packageName1 = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName(packageName1, className);
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }

    /**
     * Throws NameNotFoundException unless the component exists and is exported, so a non-exported
     * activity sends the caller on to the ACTION_VIEW route.
     */
    private static void ensureExportedActivity(Context context, ComponentName component) throws PackageManager.NameNotFoundException {
        ActivityInfo info = context.getPackageManager().getActivityInfo(component, 0);
        if (info == null || !info.exported) {
            throw new PackageManager.NameNotFoundException(component.flattenToString());
        }
    }

    @Override
    public void handleRequest(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // A missing parameter object or an empty "data" string fails before any intent is built.
        if (params == null || TextUtils.isEmpty(params.optString("data"))) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));

            return;
        }

        String scheme;
        String host;
        String name;

        Intent mit = new Intent();
        mit.addCategory(Intent.CATEGORY_DEFAULT);

        Uri uriData = null;
        Map<String, String> userParams = new HashMap<String, String>();
        try {
            uriData = Uri.parse(params.getString("data"));
            Set<String> paramKeys = uriData.getQueryParameterNames();
            if (!ResourceUtils.isEmpty(paramKeys)) {
                for (String key : paramKeys) {
                    if (!TextUtils.isEmpty(key)) {
                        String value = uriData.getQueryParameter(key);
                        if (value != null && !value.isEmpty()) {
                            userParams.put(key, value);
                        }
                    }
                }
            }
            if (userParams.size() > 0) {
                for (String key : userParams.keySet()) {
                    mit.putExtra(key, userParams.get(key));
                }
            }
            String data = params.getString("data");
            int queryIndex = data.indexOf('?');
            mit.setData(Uri.parse(queryIndex >= 0 ? data.substring(0, queryIndex) : data));
            activity.startActivity(mit);

        } catch (JSONException e) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            e.printStackTrace();
        } catch (Exception e) {
            // Any non-JSON failure, such as no matching activity, moves on to the explicit routes,
            // and SchemeRouter.clearFragmentState runs before each retry.
            try {
                SchemeRouter.clearFragmentState(activity);
                scheme = uriData.getScheme();
                host = uriData.getHost();
                // With no host, the scheme alone is taken as a package name and its launcher is
                // opened; otherwise scheme and host name the package and class of one activity.
                if (host == null || host.isEmpty()) {
                    launchAppByPackage(this.activity, scheme);
                } else {
                    ComponentName component = new ComponentName(scheme, host);
                    ensureExportedActivity(activity, component);
                    mit.setComponent(component);
                    activity.startActivity(mit);
                }
            } catch (Exception testEx) {
                try {
                    SchemeRouter.clearFragmentState(activity);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uriData));
                } catch (Exception linkEx) {
                    // The last fallback appends "appName" to the failure message and shows the
                    // install prompt on the main thread only when a "url" parameter is present.
                    String url = userParams.get("url");
                    name = userParams.get("appName");
                    response.setSuccess(false);
                    response.setError(String.format(ResourceUtils.getString(R.string.not_install_format) + "%s", name));
                    if (!TextUtils.isEmpty(url)) {
                        runOnMainThread(new InstallPromptRunnable(this, url));
                    }
                }
            }
        }
    }
}
