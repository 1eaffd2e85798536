/*
 * Turns a bridge call's JSON arguments into a typed Data object and answers the page with JSON
 * result strings. start registers for activity changes, stores the page, callback and activity
 * context, parses jsonData into the subclass's type argument, then calls onPrepared followed by
 * handleData. The error and success helpers build a result with buildResult and hand it to
 * JsResultDispatcher with the stored webView, pageId and callbackId, so they need start to have
 * run first.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import util.GsonHolder;
import log.Logger;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.galvonex.android.service.base.IProguard;
import callback.JsCallback;
import ui.web.WebPage;
import lifecycle.ActivityChangeHost;
import webbridge.JsResultDispatcher;
import listener.OnActivityChangedListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class BaseOperation2<Data extends IProguard> {
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected WebPage webView;
    protected String pageId;
    protected String callbackId;
    protected Activity activity;
    protected JsCallback jsCallback;
    protected String appId;
    protected String jsonData;

    private Data data;

    private void preDispose(WebPage webView, String appId, String pageId, String callbackId, String jsonData, Activity activity, JsCallback jsCallback) {
        Logger.debug("BaseOperation", "preDisposeData   callbackId=" + callbackId + " || jsonData=" + jsonData);
        this.webView = webView;
        this.appId = appId;
        this.pageId = pageId;
        this.callbackId = callbackId;
        this.activity = activity;
        this.jsCallback = jsCallback;
        this.jsonData = jsonData;
        this.data = parseData(jsonData);
    }

    public void start(WebPage webView, String appId, String pageId, String callbackId, String jsonData, Activity activity, JsCallback jsCallback, Object object, ActivityChangeHost activityHost) {
        // Registered before the context is stored, so later activity changes reported by the host
        // replace the stored activity.
        activityHost.addActivityChangedListener(activityListener);
        preDispose(webView, appId, pageId, callbackId, jsonData, activity, jsCallback);
        // The hook runs before handleData, so a subclass can use object to set up state that
        // handleData reads.
        onPrepared(object);
        handleData(data);
    }

    private final OnActivityChangedListener activityListener = new OnActivityChangedListener() {
        @Override
        public void notifyActivityChanged(@Nullable Activity activity) {
            BaseOperation2.this.activity = activity;
        }
    };

    protected void onPrepared(Object object) {

    }

    protected Data parseData(String jsonData) throws com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException {
        // Only the direct superclass is read; when it carries no type arguments, parsing is
        // skipped and the current data field, null on first use, is returned.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type[] typeArray = ((ParameterizedType) superType).getActualTypeArguments();
            if (typeArray != null && typeArray.length > 0) {
                // Empty or null jsonData skips parsing, so handleData receives whatever data
                // already holds.
                if (!TextUtils.isEmpty(jsonData)) {
                    if (Class.class.isInstance(typeArray[0])) {
                        if (((Class) typeArray[0]).isInterface()) {
                            return null;
                        }
                    }
                    try {
                        data = (Data) GsonHolder.getGson().fromJson(jsonData, typeArray[0]);
                    } catch (JsonSyntaxException e) {
                        throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(e.getMessage());
                    } catch (JsonIOException e) {
                        throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(e.getMessage());
                    } catch (Throwable e) {
                        throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(e.getMessage());
                    }
                }
            }
        }
        return data;
    }

    protected abstract void handleData(Data data);

    protected void errorWithCode(int code, String msg) {
        // The int code is sent as text, so errorWithCode(5, "x") reports errorCode "5" with
        // success "false".
        JsResultDispatcher.getInstance().dispatch(webView, pageId, callbackId, buildResult(false, msg, code + "", null));
    }

    protected void error(String msg) {
        JsResultDispatcher.getInstance().dispatch(webView, pageId, callbackId, buildResult(false, msg, "1", null));
    }

    protected void success(JSONObject dataObj) {
        // Success also sends errorCode "1" and an empty error message, the same code that error
        // uses.
        JsResultDispatcher.getInstance().dispatch(webView, pageId, callbackId, buildResult(true, "", "1", dataObj));
    }

    protected void successWithData(String msg, String code, JSONObject data) {
        JsResultDispatcher.getInstance().dispatch(webView, pageId, callbackId, buildResult(true, msg, code, data));
    }

    public static String buildResult(boolean success, String errorMsg, String errorCode, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", String.valueOf(success));
            result.put("error", errorMsg);
            result.put("errorCode", errorCode);
            // With org.json, putting a null value removes the key, so a null data or errorMsg
            // leaves that field out; error("x") gives
            // {"success":"false","error":"x","errorCode":"1"}.
            result.put("data", data);
        } catch (Exception e) {
            // A failing put is only logged, so the string still holds whatever fields were added
            // before it.
            Logger.error("BaseOperation", e.getMessage());
        }
        return result.toString();
    }

}
