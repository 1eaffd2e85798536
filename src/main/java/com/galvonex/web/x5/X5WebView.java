/*
 * Adapts the X5 core's web view to FullWebView. Scripts, sizes and hit tests are passed straight
 * to the view's own methods, and scroll callbacks are forwarded to one optional ScrollListener
 * after the view has handled them.
 */
package com.galvonex.web.x5;

import android.content.Context;
import android.graphics.PointF;
import android.webkit.ValueCallback;

import com.galvonex.web.view.FullWebView;
import com.galvonex.web.view.HitTestData;
import com.galvonex.web.view.ScrollListener;

/** The X5 core's web view as a FullWebView. */
public class X5WebView extends com.tencent.smtt.sdk.WebView implements FullWebView {
    /**
     * Holds at most one listener; each call to setWebViewScrollChangedListener replaces it, and
     * null stops forwarding.
     */
    private ScrollListener scrollListener;

    public X5WebView(Context context) {
        super(context);
    }

    @Override
    public void evaluateJavascript2(String script, ValueCallback<String> resultCallback) {
        evaluateJavascript(script, resultCallback);
    }

    @Override
    public int getWebWidth() {
        return getWidth();
    }

    @Override
    public int getWebHeight() {
        return getHeight();
    }

    @Override
    public HitTestData getHitTestData(PointF point) {
        // The point argument is not used, so the type and extra come from the view's own latest
        // hit test.
        HitTestResult result = getHitTestResult();
        return new HitTestData(result.getType(), result.getExtra());
    }

    @Override
    public void refreshLayout() {
        // Only scrolls back to the top-left corner; no layout pass is requested.
        scrollTo(0, 0);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // super runs first, so the view's scroll state is already updated when the listener hears
        // of it.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollListener != null) {
            scrollListener.onOverScroll(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The listener gets the current getScrollY() first, then the new and old offsets as
            // the view reported them.
            scrollListener.onScrollChanged(getScrollY(), l, t, oldl, oldt);
        }
    }

    @Override
    public void setWebViewScrollChangedListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
}
