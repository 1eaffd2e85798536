/*
 * Size and layout queries for a web view, plus hit testing and scroll-listener registration.
 */
package com.galvonex.web.view;

public interface WebSizeHolder
        extends HitTestData.Provider,
        ScrollListener.ScrollListenerProvider {

    int getWebHeight();

    int getWebWidth();

    void refreshLayout();
}
