/*
 * Adapts the platform WebView to the FullWebView interface. JavaScript evaluation, size and
 * hit-test queries are passed to the matching WebView methods. Scroll and over-scroll callbacks
 * are logged and relayed to one optional ScrollListener.
 */
package com.galvonex.web.sys;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.galvonex.web.view.FullWebView;
import com.galvonex.web.view.HitTestData;
import com.galvonex.web.view.ScrollListener;

import java.util.Locale;

import log.Logger;

/**
 * @描述 原生webview适配器
 */
public class SysWebView extends WebView implements FullWebView {
    /**
     * Holds one listener only: setting a new one replaces the old one, and null stops forwarding.
     */
    private ScrollListener scrollListener;

    public SysWebView(Context context) {
        super(context);
    }

    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SysWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    /**
     * sourcePoint is ignored; the type and extra come from the hit-test result the WebView already
     * holds.
     */
    @Override
    public HitTestData getHitTestData(PointF sourcePoint) {
        HitTestResult sysHitData = this.getHitTestResult();
        return new HitTestData(sysHitData.getType(), sysHitData.getExtra());
    }

    /**
     * Here a layout refresh only scrolls the page back to the origin.
     */
    @Override
    public void refreshLayout() {
        scrollTo(0,0);
    }

    /**
     * Calls super first, then logs, then forwards all four values, including the clamp flags, to
     * the listener.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        Logger.d("SysWebView", String.format(Locale.US, "onOverScrolled, scrollX=%d, scrollY=%d, clampedX=%s, clampedY=%s",
                scrollX, scrollY, clampedX, clampedY));
        if (scrollListener != null){
            scrollListener.onOverScroll(scrollX,scrollY,clampedX,clampedY);
        }
    }

    /**
     * The listener receives the current getScrollY() as its first argument, read after super has
     * applied the change, followed by the four raw values.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Logger.d("SysWebView", String.format(Locale.US, "onScrollChanged, l=%d, t=%d, oldl=%d, oldt=%d",
                l, t, oldl, oldt));
        if (scrollListener != null){
            scrollListener.onScrollChanged(getScrollY(),l,t,oldl,oldt);
        }
    }

    @Override
    public void setWebViewScrollChangedListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
