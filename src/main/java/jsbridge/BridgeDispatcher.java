package jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.web.view.WebViewActivityBinder;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.web.files.BridgeUriParser;
import callback.IntentCallback;
import callback.JsCallback;
import jsapi.PermissionAware;
import jsoperation.JsOperationInterface;
import log.Logger;
import ui.web.ActivityResultListener;
import ui.web.IntentLauncher;
import ui.web.WebPage;
import webbridge.JsResultDispatcher;
import webcore.BridgeEnvironment;
import webtask.UrlTask;

/**
 * Runs the bridge calls of one page. Two forms reach it:
 * "xuntong:NAME:CALLBACK_ID:PARAMS" (PARAMS the URL-encoded JSON object) for the names of
 * registerBaseJsOperation, and "gardavex://GROUP/ACTION?callbackId=..&pageId=..&data=JSON" for the
 * "GROUP.ACTION" names of registerBaseOperation. The operation runs on the page's thread pool and
 * its answer goes back to the page through JsResultDispatcher.
 */
public class BridgeDispatcher {
    private static final String TAG = "BridgeDispatcher";

    private final ThreadPoolExecutor executor;
    private final BridgeEnvironment environment;
    private final Context appContext;
    private final WebViewActivityBinder container;

    public BridgeDispatcher(ThreadPoolExecutor executor, BridgeEnvironment environment,
                            Context appContext, WebViewActivityBinder container) {
        this.executor = executor;
        this.environment = environment;
        this.appContext = appContext;
        this.container = container;
        // Options are applied once, in the constructor, before any call is handled.
        environment.applyOptions(appContext);
    }

    /** Loads the operations of a JS API group ("bluetooth", "video", ...) a page used before. */
    public void prepareType(Context context, String type) {
        for (Map.Entry<String, Class<? extends BaseOperation2>> entry : environment.getOperations().entrySet()) {
            // The key must start with the group name plus a dot. For example, "video" matches
            // "video.record" but not "videos.play".
            if (entry.getKey().startsWith(type + ".")) {
                try {
                    // Passing true runs the class's static initialisers now. A failure is only
                    // logged, so the other classes still load.
                    Class.forName(entry.getValue().getName(), true, context.getClassLoader());
                } catch (ClassNotFoundException e) {
                    Logger.error(TAG, "prepareType: " + e.getMessage());
                }
            }
        }
    }

    /** Handles a "gardavex://" call whose name is registered; false for anything else. */
    @SuppressWarnings("unchecked")
    public boolean tryHandle(final WebPage webView, String pageUrl, final String url,
                             final JsCallback callbackRegistry,
                             final Map<Class<? extends BaseOperation2>, Object> operations) {
        // A false return lets the caller deal with any URL that is not in this form.
        if (url == null || !url.startsWith("gardavex://")) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (TextUtils.isEmpty(uri.getHost()) || segments == null || segments.isEmpty()) {
            return false;
        }
        final String type = uri.getHost();
        final Class<? extends BaseOperation2> type2 = environment.getOperation(type + "." + segments.get(0));
        // An unregistered name is left unanswered and returned as false, so the caller may still
        // handle it.
        if (type2 == null) {
            return false;
        }
        // The group is recorded on the calling thread for every registered call, before the
        // operation runs.
        DeviceRecorder.getInstance(appContext).record(type);
        // These ids are read now so the catch block below can still address its failure to the
        // page.
        final String callbackId = uri.getQueryParameter("callbackId");
        final String pageId = uri.getQueryParameter("pageId");
        executor.execute(new UrlTask(url) {
            @Override
            public void run() {
                try {
                    // The operation is built from its no-argument constructor. A failure there or
                    // in start ends in the catch below.
                    BaseOperation2 operation = type2.newInstance();
                    // The object stored for this class in operations, or null if none, is passed
                    // to the operation.
                    operation.start(webView, uri.getQueryParameter("appId"), pageId, callbackId,
                            uri.getQueryParameter("data"), container.getActivity(), callbackRegistry,
                            operations.get(type2), container);
                } catch (Exception e) {
                    Logger.error(TAG, "tryHandle: " + url + " " + e);
                    // A thrown exception answers with errorCode "1". String.valueOf turns a null
                    // message into "null".
                    JsResultDispatcher.getInstance().dispatch(webView, pageId, callbackId,
                            BaseOperation2.buildResult(false, String.valueOf(e.getMessage()), "1", null));
                }
            }
        });
        // True means the URL is consumed even though the operation has not run yet.
        return true;
    }

    /** Handles a legacy "xuntong:" call; an unknown name is answered with a failure. */
    public void handleXuntong(final WebPage webView, final String url, final JsCallback callbackRegistry,
                              final IntentCallback intentRegistry, final Object[] args) {
        Uri uri = BridgeUriParser.parse(url);
        // A malformed URL is only logged, since no callback id is known to answer on.
        if (uri == null || uri.getPathSegments().isEmpty()) {
            Logger.error(TAG, "handleXuntong: malformed " + url);
            return;
        }
        final String name = uri.getPathSegments().get(0);
        String authority = uri.getEncodedAuthority();
        // The callback id is the text after the first ':' of the encoded authority, so "a:7" gives
        // "7". With no ':', indexOf gives -1 and the whole authority is used.
        String callbackId = authority == null ? null : authority.substring(authority.indexOf(':') + 1);
        JSONObject params = null;
        String query = uri.getQuery();
        if (!TextUtils.isEmpty(query)) {
            try {
                params = new JSONObject(query);
            } catch (Exception e) {
                // Params that are not JSON are dropped and the call still runs, with null params.
                Logger.error(TAG, "handleXuntong: params of " + name + " are no JSON object");
            }
        }
        final JsRequest request = new JsRequest(name, callbackId, params);
        // Legacy calls carry no page id, so the response is sent with a null one.
        final JsResponse response = new JsResponse(webView, null, callbackId);
        final Class<? extends BaseOperation> type = environment.getJsOperation(name);
        if (type == null) {
            // An unknown name is answered at once as a failure with errorCode 1.
            response.setErrorCode(1);
            response.fail("unsupported: " + name);
            return;
        }
        // The operation is made and its permissions asked on the page's (main) thread, where a denied
        // permission may show its dialog; it then runs on the page's thread pool.
        final BaseOperation operation;
        try {
            operation = newOperation(type, container.getActivity(), args);
        } catch (Exception e) {
            Logger.error(TAG, "handleXuntong: " + name + " " + e);
            // A constructor failure answers the page before anything reaches the executor.
            response.fail(String.valueOf(e.getMessage()));
            return;
        }
        if (!checkPermissions(operation, response)) {
            // checkPermissions has already sent the failure.
            return;
        }
        executor.execute(new UrlTask(url) {
            @Override
            public void run() {
                try {
                    operation.start(webView, request, response, callbackRegistry, intentRegistry);
                    // A failure set inside start goes out here, even for an operation marked
                    // async.
                    response.sendFailureIfSet();
                    // Only a call still waiting for its answer waits for results; an answered one
                    // (bad params, say) must not take the result of a later call.
                    if (operation instanceof ActivityResultListener && !response.isSent()) {
                        callbackRegistry.register((ActivityResultListener) operation);
                    }
                    if (operation instanceof IntentLauncher && !response.isSent()) {
                        intentRegistry.register((IntentLauncher) operation);
                    }
                    // A synchronous operation that keeps no callback is answered when start
                    // returns.
                    if (!response.isAsync() && !response.isKeepCallback()) {
                        response.send();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "handleXuntong: " + name + " " + e);
                    // If the response was already sent without keepCallback, fail sends nothing
                    // more.
                    response.fail(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private boolean checkPermissions(BaseOperation operation, JsResponse response) {
        // JsOperationInterface takes precedence over PermissionAware. An operation with neither
        // asks for no permissions.
        String[] wanted = operation instanceof JsOperationInterface ? ((JsOperationInterface) operation).requestPermission()
                : operation instanceof PermissionAware ? ((PermissionAware) operation).requestPermission() : null;
        List<String> denied = new ArrayList<>();
        if (wanted != null) {
            for (String permission : wanted) {
                // Each permission is checked against the application context. Any that is not
                // granted is collected.
                if (ContextCompat.checkSelfPermission(appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        String[] missing = denied.toArray(new String[0]);
        // Denied permissions exist only if wanted was non-null, so the operation implements one of
        // the two interfaces here. Its answer decides whether the call goes on.
        if (operation instanceof JsOperationInterface ? ((JsOperationInterface) operation).onPermissionDenied(missing)
                : ((PermissionAware) operation).onPermissionResult(missing)) {
            return true;
        }
        // The failure text lists the denied permissions.
        response.fail("permission denied: " + denied);
        return false;
    }

    private static BaseOperation newOperation(Class<? extends BaseOperation> type, Activity activity,
                                              Object[] args) throws Exception {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            // A two-parameter constructor whose second parameter is Object[] is preferred. Its
            // first parameter type is not checked and receives the activity.
            if (parameters.length == 2 && parameters[1] == Object[].class) {
                constructor.setAccessible(true);
                // setAccessible lets non-public constructors be used.
                return (BaseOperation) constructor.newInstance(activity, args);
            }
        }
        // Otherwise the class needs an (Activity) constructor. If it has none, the exception goes
        // to the caller, which fails the response.
        Constructor<? extends BaseOperation> constructor = type.getDeclaredConstructor(Activity.class);
        constructor.setAccessible(true);
        return constructor.newInstance(activity);
    }
}
