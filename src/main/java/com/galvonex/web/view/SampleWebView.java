/*
 * Hosts either an X5 or a system web view inside a FrameLayout. The engine, location and
 * user-agent options collect in a WebViewState until the first getWebControl call. That call
 * builds the view and its WebViewHost in one pass and passes them the same WebViewState. Set the
 * options with setCoreMode, setDisableYzjUserAgent and setFontScale before that first call. As a
 * router Task, execute reads a Bundle stored in the view's tag, applies its options, loads its
 * url, and ties destruction of the host to the activity lifecycle.
 */
package com.galvonex.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import bundle.builder.Task;
import com.didi.drouter.annotation.Router;
import com.HBIS.yzj.R;
import com.galvonex.utils.WaterMarkUtil;
import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.x5.X5WebControl;
import com.galvonex.web.x5.X5WebView;
import log.Logger;
import app.event.ConfigManager;
import web.view.WebViewFactory;

/**
 * 封装系统{@link android.webkit.WebView} 或者 {@link com.tencent.smtt.sdk.WebView}的控件
 * 提供 {@link WebViewHost}接口,进行webView的基本操作。
 */
@Router(path = "/common/web/view")
public class SampleWebView extends FrameLayout implements Task {
    private static final String LOG_TAG = SampleWebView.class.getSimpleName();
    private WebViewHost<? extends FullWebView> webControl;

    /**
     * Tracks whether this view currently carries a watermark, so repeated show or hide requests do
     * not add or remove it twice.
     */
    private boolean waterMarkShown;
    private WebViewState webSettings;
    /**
     * Starts from ConfigManager's X5 default in initView, and can be overridden by setCoreMode or
     * the bundle's "core" value. It is read once, when getWebControl first builds the host.
     */
    private boolean isX5Core;

    public enum Mode {
        AUTO(0),
        //使用X5内核WebView的加载网页
        X5(1),
        //使用系统的webView加载
        SYS(2);

        /**
         * Numeric code used by the bundle's "core" key and by setCoreMode: 0 keeps the current
         * engine, 1 selects X5, and 2 selects the system view.
         */
        private final int nativeInt;

        Mode(int ni) {
            nativeInt = ni;
        }
    }


    public SampleWebView(Context context, WebLocation webLocation) {
        super(context);
        // initView(null) never touches location, so the value passed in here is the one that
        // stays.
        initView(null);
        webSettings.location = webLocation;
    }

    public SampleWebView(Context context) {
        super(context);
        initView(null);
    }

    public SampleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SampleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public SampleWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void setViewStyle(View view) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setScrollBarSize(0);
        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void execute() {
        Logger.debug(LOG_TAG, "initRouterView: " + getTag());
        // The tag must hold a Bundle. A null tag makes the call a no-op, and any other non-null
        // type fails the cast.
        Bundle bundle = (Bundle) getTag();
        if (bundle == null) {
            return;
        }
        int coreMode = bundle.getInt("core", Mode.AUTO.nativeInt);
        // AUTO keeps the engine chosen from config. Any other code picks X5 only when it equals 1,
        // so 2 or an unknown value such as 7 selects the system view.
        if (coreMode != Mode.AUTO.nativeInt) {
            isX5Core = coreMode == Mode.X5.nativeInt;
        }
        String url = bundle.getString("url");
        // If the bundle omits "disableUA", it defaults to true, which per setDisableYzjUserAgent
        // leaves the app's user agent out. This is applied before getWebControl below, because the
        // host reads the flag when it is built.
        boolean value = bundle.getBoolean("disableUA", true);
        setDisableYzjUserAgent(value);
        if (!TextUtils.isEmpty(url)) {
            getWebControl().getWebView().loadUrl(url);
            // The observer is added only when a url was loaded and the context is a
            // FragmentActivity. In that case the host's onDestroy runs when the activity reaches
            // ON_DESTROY.
            if (getContext() instanceof FragmentActivity) {
                ((FragmentActivity) getContext()).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            getWebControl().onDestroy();
                        }
                    }
                });
            }
        }
    }

    public void initView(AttributeSet attrs) {
        // In the layout editor, webSettings stays null and no engine is chosen.
        if (isInEditMode()) {
            return;
        }
        webSettings = new WebViewState();

        Logger.info(LOG_TAG, "init: ");
        isX5Core = ConfigManager.getInstance().isX5Default();

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SampleWebView);
            // Attribute index 0 of the SampleWebView styleable holds the location and defaults to
            // SINGLE. A value that matches none of the three branches leaves location as
            // WebViewState set it.
            int i = a.getInt(0, WebLocation.SINGLE.getValue());
            if (i == WebLocation.HOME.getValue()) {
                webSettings.location = WebLocation.HOME;
            } else if (i == WebLocation.DRAWER.getValue()) {
                webSettings.location = WebLocation.DRAWER;
            } else if (i == WebLocation.SINGLE.getValue()) {
                webSettings.location = WebLocation.SINGLE;
            }
            a.recycle();
        }
    }

    public void setCoreMode(int mode) {
        //为0时保持当前内核
        if (mode == 0) {
            return;
        }
        isX5Core = mode == Mode.X5.nativeInt;
    }

    public boolean isX5() {
        return isX5Core;
    }

    /**
     * 设置是否重定义userAgent
     *
     * @param disableYzjUserAgent true不重设，false重设
     */
    public void setDisableYzjUserAgent(boolean disableYzjUserAgent) {
        // Writes the ready flag. When it is false, WebControl.configureWebSettings adds the app
        // user agent.
        webSettings.setReady(disableYzjUserAgent);
    }

    /**
     * 设置字体缩放比例
     *
     * @param scale 大小的比例
     */
    public void setFontScale(float scale) {
        // The scale is stored as zoom. configureWebSettings passes it to UserAgent.buildUserAgent
        // only when the app user agent is added.
        webSettings.setZoom(scale);
    }

    public void updateWaterMark(Activity activity, boolean show) {
        if (show) {
            if (!waterMarkShown) {
                WaterMarkUtil.addWaterMark(activity, this);
                waterMarkShown = true;
            }
        } else {
            if (waterMarkShown) {
                WaterMarkUtil.removeWaterMark(activity, this);
                waterMarkShown = false;
            }
        }
    }

    /**
     * 获取webView的控制器，为空时按内核类型创建
     *
     * @return 返回相关的host
     */
    public WebViewHost<? extends FullWebView> getWebControl() {
        if (webControl == null) {
            Logger.debug(LOG_TAG, "getWebControl: isX5 = " + isX5Core + ",context=" + getContext());
            // paused carries the engine choice into the shared WebViewState. WebControl reads it
            // as "is X5" when deciding whether to strip X5 user-agent tags.
            webSettings.paused = isX5Core;
            if (webSettings.paused) {
                X5WebView webView = new X5WebView(getContext());
                // The X5 view may have no inner view, so that inner view is styled only when
                // present. The outer view is styled either way.
                View x5WebView = webView.getView();
                if (x5WebView != null) {
                    setViewStyle(x5WebView);
                }
                setViewStyle(webView);
                addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                webControl = new X5WebControl(getContext(), webView, webSettings);
            } else {
                SysWebView webView = new SysWebView(getContext());
                setViewStyle(webView);
                addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Both branches add a single child that fills this layout, and store the host so
                // later calls return the same instance.
                webControl = new WebViewFactory(getContext(), webView, webSettings);
            }
        }
        return webControl;
    }

}
