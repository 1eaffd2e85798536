/*
 * Reloads the current web page on the UI thread. Before reloading, it can clear cookies and the
 * web view cache, depending on two boolean flags in the request. Null parameters or absent flags
 * mean nothing is cleared and the page is only reloaded. `handle` does not mark the reply async or
 * send a reply itself.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.galvonex.web.view.FullWebView;

import app.event.ConfigManager;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import log.Logger;
import org.json.JSONObject;
import ui.web.WebPage;

public class ReloadUrlOperation extends BaseOperation {

    public ReloadUrlOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                /**
                 * <pre>
                 *     参数说明：
                 * {
                 *     "clearCookie": true,
                 *     "clearCache": true
                 * }
                 *
                 * 说明
                 * "clearCookie": true // 是否清理 Cookie 缓存, 默认 false
                 * "clearCache": true  // 是否清理 webview 缓存, 默认 false
                 * </pre>
                 */
                JSONObject param = request.getParams();

                if (param != null) {
                    // `optBoolean` with a false default means a missing, non-boolean or false
                    // value all skip cookie clearing.
                    if (param.optBoolean("clearCookie", false)) {
                        Logger.info("ReloadUrlOperation", "clearCookie");
                        // 清理 Cookie 缓存
                        ConfigManager.getInstance().clearCookies();
                    }

                    if (param.optBoolean("clearCache", false)) {
                        Logger.info("ReloadUrlOperation", "clearCache");
                        // 清理 webview 缓存, true 也会清理图片缓存
                        WebPage page = getWebPage();
                        // Cache clearing only works when the page is a `FullWebView`; for any
                        // other page type it is skipped without a log entry.
                        if (page instanceof FullWebView) {
                            Logger.info("ReloadUrlOperation", "clearCache done");
                            ((FullWebView) page).clearCache(true);

                        }
                    }
                }
                // The reload happens in every case, whether or not either flag was set.
                Logger.info("ReloadUrlOperation", "reload");
                // 重新加载 URL
                getWebPage().reload();
            }
        });

    }
}
