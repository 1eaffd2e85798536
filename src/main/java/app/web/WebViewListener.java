/*
 * Extends WebViewCallback with error-listener provision and mini app interceptor rules; the nested
 * Listener exposes such a controller.
 */
package app.web;

import id.MiniAppDataItem;

import kd.LoadErrorListener;

public interface WebViewListener extends WebViewCallback,
        LoadErrorListener.WebViewProvider {

    /**设置资源拦截规则*/
    void addInterceptor(MiniAppDataItem interceptor);

    interface Listener {

        WebViewListener getController();
    }
}
