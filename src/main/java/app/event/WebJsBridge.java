/*
 * Connects one web page to native code. Calls from the page's JavaScript arrive as URLs in parse.
 * parse first offers each URL to a BridgeDispatcher together with the registered operation
 * parameters, and falls back to the dispatcher's "xuntong:" handler. Native code calls back into
 * the page through onEvent, and activity results and new intents are forwarded to two callback
 * registries. The constructor builds the dispatcher on a private thread pool, and release clears
 * the registries and shuts that pool down.
 */
package app.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import analytics.CountlyEvents;
import app.web.files.BridgeUriParser;
import app.AppContext;
import callback.IntentCallback;
import callback.JsCallback;
import com.melvenix.android.data.prefs.TeamGrayHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.request.IProguardKeeper;
import com.galvonex.web.view.WebViewActivityBinder;
import jsbridge.BridgeDispatcher;
import jsbridge.DeviceRecorder;
import jsbridge.JsEventDispatcher;
import jsbridge.JsFunctionCaller;
import log.Logger;
import ui.web.WebPage;
import webcore.BridgeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class WebJsBridge implements JsBridge {
    private static final String TAG = "f";

    /**
     * 全局上下文引用
     */
    private final Context context;

    /**
     * webView 引用
     */
    private final WebPage webView;

    /**
     * Activity 容器引用【对应 WebViewActivity】
     */
    private final WebViewActivityBinder webViewContainer;

    /**
     * 执行器
     */
    private BridgeDispatcher dispatcher;

    /**
     * 任务执行线程池
     */
    private ThreadPoolExecutor executor;

    /**
     * 提供给执行器的参数
     */
    private final Map<Class<? extends BaseOperation2>, Object> operations
            = Collections.synchronizedMap(new HashMap<Class<? extends BaseOperation2>, Object>());

    /**
     * 需要使用 startActivityForResult 的任务，执行时会进行注册，返回执行
     */
    private final JsCallback callbackRegistry = new JsCallback();
    /**
     * Receives new intents in handleIntent and is handed to the xuntong handler.
     */
    private final IntentCallback activityResultRegistry = new IntentCallback();
    /**
     * 执行器执行时需要的增加参数，将写入重要，读取频繁，所以需要保证读取的效率，参照 {@link #getArgs}
     */
    private final List<Object> pendingArgs = new ArrayList<>();
    /**
     * Marks the cached array as stale after withParams, so getArgs rebuilds it only when something
     * was added.
     */
    private boolean argsDirty = true;
    private Object[] cachedArgs;

    public WebJsBridge(Context context, WebPage webView, WebViewActivityBinder webViewContainer) {
        this.context = context;
        this.webView = webView;
        this.webViewContainer = webViewContainer;
        initExecutor();
    }

    private Object[] getArgs() {
        // Copies the list into a new array only after a change and returns the same array
        // otherwise. For example, two withParams calls followed by three parses build the array
        // once.
        if (argsDirty || cachedArgs == null) {
            argsDirty = false;
            cachedArgs = new Object[pendingArgs.size()];
            pendingArgs.toArray(cachedArgs);
        }
        return cachedArgs;
    }

    private void initExecutor() {
        this.executor = WebViewThreadPools.create();
        this.dispatcher = new BridgeDispatcher(
                executor,
                BridgeEnvironment.getInstance(),
                AppContext.get(),
                webViewContainer);
        Map<String, ?> deviceRecorder = DeviceRecorder.getInstance(context.getApplicationContext()).getRecords();
        // Prepares one dispatcher type for each key recorded by DeviceRecorder, using the
        // application context.
        for (String type : deviceRecorder.keySet()) {
            dispatcher.prepareType(context.getApplicationContext(), type);
        }
    }

    @Override
    public JsBridge withParams(Object... args) {
        // Arguments accumulate: each call appends to the list and none removes earlier ones.
        pendingArgs.addAll(Arrays.asList(args));
        argsDirty = true;
        return this;
    }

    /**
     * 销毁操作
     */
    public void release() {
        activityResultRegistry.clear();
        callbackRegistry.clear();
        // shutdown lets queued tasks finish but accepts no new ones; a second release skips it.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    @Override
    public void onEvent(JsEvent event, IProguardKeeper parameter) {
        JsEventDispatcher.getInstance().onEvent(
                webView,
                event,
                parameter
        );
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 一些任务（比如数据选择）可以对结果进行回调
        callbackRegistry.onActivityResult(requestCode, resultCode, data);
        // Always reports the result as not consumed, even after the registry handled it.
        return false;
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        // 第三方启动场景，解析启动方式，执行对应的任务
        activityResultRegistry.onNewIntent(context, intent);
    }

    @Override
    public boolean parse(String url) {
        Logger.info(TAG, "parse: " + url);
        // The dispatcher gets the first chance at every URL; the xuntong path runs only when the
        // dispatcher declines.
        if (dispatcher.tryHandle(
                webView,
                webView.getUrl(),
                url,
                callbackRegistry,
                operations)) {
            // 执行器处理了协议
            if (TeamGrayHelper.getInt("reportJsBridgeFunction") == 1) {
                String tag = parseGardaVexName(url);
                if (!TextUtils.isEmpty(tag)) {
                    // 添加事件统计
                    CountlyEvents.trackValue("mobile_js_bridge_invoke", tag);
                }
            }
            return true;
        } else if (url.startsWith("xuntong:")) {
            dispatcher.handleXuntong(
                    webView,
                    url,
                    callbackRegistry,
                    activityResultRegistry,
                    getArgs());
            if (TeamGrayHelper.getInt("reportJsBridgeFunction") == 1) {
                // 添加事件统计
                String tag = parseXuntongName(url);
                if (!TextUtils.isEmpty(tag)) {
                    CountlyEvents.trackValue("mobile_js_bridge_invoke", tag);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(String functionName, String parameter) {
        JsFunctionCaller.getInstance().call(
                webView,
                functionName,
                parameter
        );
    }

    @Override
    public JsBridge registerOperation(Class<? extends BaseOperation2> clazz, Object params) {
        operations.put(clazz, params);
        return this;
    }

    /**
     * 获取 Gardavex 协议名(host[, pathSegment1.xxx])
     */
    private String parseGardaVexName(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && uri.getScheme() != null && uri.getScheme().equals("gardavex")) {
            String host = uri.getHost();
            String oneSegment = "";
            if (uri.getPathSegments() != null && uri.getPathSegments().size() > 0) {
                oneSegment = uri.getPathSegments().get(0);
            }
            return (TextUtils.isEmpty(host) ? "" : (host + ".")) + oneSegment;
        }
        return null;
    }

    /**
     * 获取 Xunton 协议名(pathSegment1.xxx)
     */
    private String parseXuntongName(String url) {
        // The name is the first path segment as parsed by BridgeUriParser, or empty when there is
        // none; null when the URL is not a xuntong URL or cannot be parsed.
        if (url.startsWith("xuntong:")) {
            Uri uri = BridgeUriParser.parse(url);
            if (uri != null) {
                String oneSegment = "";
                if (uri.getPathSegments() != null && uri.getPathSegments().size() > 0) {
                    oneSegment = uri.getPathSegments().get(0);
                }
                return oneSegment;
            }
        }
        return null;
    }
}
