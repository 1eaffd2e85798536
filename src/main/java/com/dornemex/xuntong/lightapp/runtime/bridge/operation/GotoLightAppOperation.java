/*
 * Opens another app or URL on behalf of the script and relays callback data when that target
 * returns. `handle` validates and parses the request into `requestParams` and lets the portal link
 * helper claim the URL first. Otherwise it picks `appId` and `urlParam` from either a
 * gardavex-scheme URL's query or the plain parameters. It registers for activity results and hides
 * the keyboard, and only after the keyboard is hidden does `openTarget` choose how to open the
 * target. Every launch uses request code 10001, which is what `onActivityResult` matches to send
 * the callback payload and unregister.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.jsparams.GotoLightAppParams;
import com.galvonex.framework.router.Router2;
import com.galvonex.portal.PortalLinkHelper;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.utils.KeyboardHelper;
import com.galvonex.web.ui.LightAppUIHelper;
import com.galvonex.web.ui.WebParams;

import app.event.LocalResourceCache;
import appcenter.AppEntityLoader;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.hybrid.MixCloudHosts;
import log.Logger;
import miniapp.navigation.MiniAppNavigator;
import ui.web.ActivityResultListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转到应用
 */
public class GotoLightAppOperation extends BaseOperation implements ActivityResultListener {

    private static final String TAG = GotoLightAppOperation.class.getSimpleName();
    private boolean isGardaVex = false;
    /**
     * `appId` and `urlParam` are written by `handle` and then read by `openTarget` and
     * `openLightApp`, so `handle` must run first.
     */
    private String appId = "";
    private String urlParam = "";
    private GotoLightAppParams.RequestParams requestParams;

    public GotoLightAppOperation(Activity activity) {
        super(activity);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code passed to every launch in `openTarget` and `openLightApp`.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_light_app_call_back_identify")) {
                // Callback data is sent only when the script supplied a callback id; otherwise the
                // result is consumed without a reply.
                if (!TextUtils.isEmpty(requestParams.getCallbackId())) {
                String identifyID = data.getStringExtra("extra_light_app_call_back_identify");
                JSONObject jo = new JSONObject();
                    try {
                        jo.put("callBackId", requestParams.getCallbackId());
                    // The payload is whatever the local resource cache's `removePath` call returns
                    // for the identifier the opened page put in the result intent.
                    jo.put("callBackData", LocalResourceCache.getInstance().removePath(identifyID));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    resultSender.success(jo);
            }
        }
            // Unregistration happens for any result carrying code 10001, whether or not a reply
            // was sent.
            getResultRegistry().unregister(this);
        }
        return false;
    }

    private void openLightApp(AppEntity app) {
        // The mini-app navigator gets the first chance to open the target. The app entity loader
        // is used only when that call returns false.
        boolean openByMiniApp = MiniAppNavigator.openHttpUrlSimple(activity, appId, urlParam);
        if (!openByMiniApp) {
            AppEntityLoader.openApp(activity, app, urlParam, requestParams.getAppName(),
                    10001);
        }
    }

    private void openTarget(JsResponse response, Uri uri) {
        // This branch covers an empty app id or a URL whose host is miniapp, mult or nativeapp.
        if (TextUtils.isEmpty(appId) || "miniapp".equals(uri.getHost()) || "mult".equals(uri.getHost()) || "nativeapp".equals(uri.getHost())) {
            // A gardavex-scheme URL is handed to the router with the original, unparsed URL and
            // returns without sending a reply.
            if (TextUtils.equals("gardavex", uri.getScheme())) {
                Router2.build(activity, requestParams.getUrlParam()).navigate();
                return;
            }
            if (!TextUtils.isEmpty(urlParam)) {
                LightAppUIHelper.goToUrl(activity, urlParam, requestParams.getAppName(),
                        10001);
            }
            // This success reply is sent even when `urlParam` is empty and nothing was opened.
            resultSender.success(null);
            return;
        }
        if (TextUtils.isEmpty(appId) && !TextUtils.isEmpty(urlParam) && urlParam.startsWith("http")) {
            LightAppUIHelper.goToUrl(activity, urlParam, requestParams.getAppName(), 10001);
            response.success(null);
            return;
        }
        if ("900001".equals(appId) && !TextUtils.isEmpty(urlParam)) {
            LightAppUIHelper.goToWeb(activity, new WebParams.WebParamsBuilder()
                    .withAppId(appId)
                    .withTitle(
                            !TextUtils.isEmpty(requestParams.getAppName()) ? requestParams.getAppName()
                                    : null)
                    .withUrlParams(urlParam)
                    .withStartReqCode(10001));
            resultSender.success(null);
            return;
        }
        // When no app entity is found for the id, the target is opened as a web page carrying the
        // app id, optional title and URL.
        AppEntity light = AppEntityLoader.findApp(appId);
        if (light == null) {
            LightAppUIHelper.goToWeb(activity, new WebParams.WebParamsBuilder()
                    .withAppId(appId)
                    .withTitle(TextUtils.isEmpty(requestParams.getAppName()) ? null : requestParams.getAppName())
                    .withUrlParams(urlParam)
                    .withStartReqCode(10001));
        } else {
            // When the script gave no name but the stored app has one, the app's name is replaced
            // with an empty string before opening.
            if (TextUtils.isEmpty(requestParams.getAppName()) && !TextUtils.isEmpty(light.getAppName())) {
                light.setAppName("");
            }
            // Opening is posted to the UI thread, and the success reply below is sent right away
            // without waiting for it.
            runOnUi(() -> openLightApp(light));
        }
        resultSender.success(null);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) {
        JSONObject param = request.getParams();
        if (param == null) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.send();
            return;
        }
        // A null result from `parseParams` is treated like missing parameters, giving error code
        // 1.
        requestParams = parseParams(param.toString(), GotoLightAppParams.RequestParams.class);
        if (requestParams == null) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.send();
            return;
        }

        // If the portal link helper consumes the URL, the request succeeds immediately. Result
        // registration and keyboard hiding are skipped.
        if (!TextUtils.isEmpty(requestParams.getUrlParam())
                && PortalLinkHelper.INSTANCE.handleUrl(activity, requestParams.getUrlParam())) {
            response.setAsync(true);
            response.success(null);
            return;
        }

        response.setAsync(true);

        // A null URL is replaced by an empty string before parsing. The resulting Uri has no
        // scheme or host, so the gardavex and host checks fall through.
        final Uri uri = Uri.parse(requestParams.getUrlParam() == null ? "" : requestParams.getUrlParam());
        if ("gardavex".equals(uri.getScheme())) {
            isGardaVex = true;
            // For the gardavex scheme the target comes from the `appid` and `urlparam` query
            // parameters, not from the request's own fields.
            appId = uri.getQueryParameter("appid");
            urlParam = uri.getQueryParameter("urlparam");
        } else {
            appId = requestParams.getAppId();
            urlParam = requestParams.getUrlParam();
        }
        appId = MixCloudHosts.resolveHybridAppId(appId);
        // Registration must happen before any launch, or the result for code 10001 would not reach
        // `onActivityResult`.
        getResultRegistry().register(this);
        resultSender.setAutoFinish(false);

        KeyboardHelper.hideKeyboard(activity, new KeyboardHelper.OnHideListener() {
            @Override
            public void onResult(int height) {
                Logger.info(TAG, "onHide: thread=" + Thread.currentThread().getName());
                // `openTarget` runs from the keyboard-hidden callback, so the target opens only
                // after the keyboard is gone. The log records which thread delivered that
                // callback.
                openTarget(response, uri);
            }
        });
    }
}
