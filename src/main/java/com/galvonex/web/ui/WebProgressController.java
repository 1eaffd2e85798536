/*
 * Shows a ProgressBar that tracks page-load progress for a web host, and recolors it when a theme
 * color arrives. The constructor registers progressHandler with the host's bridge.
 * attachProgressBar passes the same handler to the host through onAttached, then replays the last
 * color and progress the host kept. Any value outside 0–99 hides the bar and runs a one-time check
 * of the "webSimulateClick" config, which may post a synthetic tap on the web view. updateProgress
 * uses progressBar without a null check, so a bar should be attached before progress arrives.
 */
package com.galvonex.web.ui;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.TeamGrayHelper;
import com.galvonex.utils.ColorUtil;
import com.galvonex.web.view.FullWebView;
import com.galvonex.web.view.WebViewHandler;
import com.galvonex.web.view.WebViewHost;
import log.Logger;

public class WebProgressController implements AppWebLoader.ThemeColorListener {
    private static final String TAG = "l";
    private Activity activity;
    private WebViewHost<? extends FullWebView> webControl;
    private ProgressBar progressBar;
    private String appId;
    /**
     * Set by the first call to trySimulateClick. The config check and any tap therefore happen at
     * most once per controller, even if later loads reach 100 again.
     */
    private boolean simulateDone = false;
    /**
     * Forwards each progress callback from the host to updateProgress, on whatever thread the host
     * calls it.
     */
    private final WebViewHandler progressHandler = new WebViewHandler() {
        @Override
        public void onPageProgress(int progress) {
            updateProgress(progress);
        }
    };

    public WebProgressController(Activity activity, WebViewHost<? extends FullWebView> webControl) {
        this.activity = activity;
        this.webControl = webControl;
        webControl.create().withParams(progressHandler);
    }

    private void initProgress() {
        // Passing the handler here as well means progress reported through this channel also
        // reaches updateProgress.
        webControl.onAttached(progressHandler);

        if (progressBar != null) {
            // The host's stored result is read as a replay: extra holds a color string and type
            // holds a progress value. The bar therefore catches up with a page that began loading
            // before it was attached.
            WebViewHandler.HitTestResult hitTestResult = webControl.getHitTestResult();
            if (!TextUtils.isEmpty(hitTestResult.extra)) {
                onProgressColor(hitTestResult.extra);
            }
            // Only values above zero are replayed. A stored 0 leaves the bar in its current state.
            if (hitTestResult.type > 0) {
                updateProgress(hitTestResult.type);
            }
        }
    }

    private void simulateTouchEvent() {
        Logger.debug(TAG, "realSimulateTouchEvent: ");
        ((View) webControl.getWebView()).post(new Runnable() {
            @Override
            public void run() {
                // The up event comes 1000 ms after the down event, and each eventTime is 100 ms
                // ahead of its downTime. Both events hit (0, 0), the view's top-left corner.
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis() + 100;
                // 模拟按下
                MotionEvent event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);
                ((View) webControl.getWebView()).dispatchTouchEvent(event);
                // 模拟抬起
                event = MotionEvent.obtain(downTime + 1000, eventTime + 1000, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
                ((View) webControl.getWebView()).dispatchTouchEvent(event);
            }
        });
    }

    private void updateProgress(int progress) {
        // 42 shows the bar at 42. Both 100 and a negative value such as -1 take the else branch,
        // which hides the bar and may trigger the simulated tap.
        if (progress >= 0 && progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
            trySimulateClick();
        }
    }

    /**
     * 加载完成后按灰度配置模拟一次点击webView。
     * 默认不处理，配置为all时所有应用都模拟，否则只处理配置中包含的appId
     */
    private void trySimulateClick() {
        if (simulateDone) {
            return;
        }
        simulateDone = true;
        Logger.debug(TAG, "simulateTouchEvent: ");
        // If the key is missing, the default "none" makes the method return at the next check
        // without a tap.
        String simulateAppIds = TeamGrayHelper.getStringOrDefault("webSimulateClick","none");
        Logger.debug(TAG, "simulateTouchEvent: simulateAppIds=" + simulateAppIds);
        // "all" fires the tap before appId is looked at, so it works even when no appId was set.
        if (TextUtils.equals("all", simulateAppIds)) {
            Logger.debug(TAG, "simulateTouchEvent: all");
            simulateTouchEvent();
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(simulateAppIds) || TextUtils.equals("none", simulateAppIds)) {
            Logger.debug(TAG, "simulateTouchEvent: none or empty appId");
            return;
        }
        // The split does not trim. With a config of "a, b", the second entry is " b", which does
        // not match an appId of "b".
        String[] appIds = simulateAppIds.split(",");
        for (String  id : appIds) {
            if (TextUtils.equals(id, appId)) {
                Logger.debug(TAG, "simulateTouchEvent: appId=" + appId);
                simulateTouchEvent();
                return;
            }
        }
        Logger.debug(TAG, "simulateTouchEvent: no contains " + appId);
    }

    @Override
    public void onProgressColor(String color) {
        // With no bar attached, the color is dropped and is not forwarded to the host either.
        if (progressBar == null) {
            return;
        }
        webControl.onUrlChanged(color);
        // An unparseable or null color falls back to the theme_fc18 resource color.
        int progressColor = ColorUtil.parseColorOr(color, activity.getResources().getColor(R.color.theme_fc18));
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable drawable = new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Layer index 2 of the bar's LayerDrawable is swapped for a left-anchored horizontal
        // ClipDrawable, whose level sets how much of the color shows. This needs the progress
        // drawable to be a LayerDrawable with at least three layers.
        layerDrawable.setDrawableByLayerId(layerDrawable.getId(2), drawable);
    }

    public void attachProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.initProgress();
    }

    public void detachProgressBar() {
        // Only the host's handler is cleared. The ProgressBar reference stays set until the next
        // attachProgressBar call.
        webControl.onAttached(null);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
