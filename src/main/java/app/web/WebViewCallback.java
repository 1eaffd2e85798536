/*
 * Setup contract for web clients: a page listener and an app id here, plus JS bridge attachment
 * inherited from BridgeAttachable.
 */
package app.web;

import ad.PageLoadListener;

import app.event.JsBridge;

public interface WebViewCallback extends JsBridge.BridgeAttachable {

    /**设置页面状态监听*/
    void setPageListener(PageLoadListener listener);

    /**设置应用标识*/
    void setAppId(String appId);
}
