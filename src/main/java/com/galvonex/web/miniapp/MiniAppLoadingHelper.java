/*
 * Shows a branded loading overlay (animation, app icon and name) over the mini app's web view and
 * swaps it for the web view as the page loads. attachLayout looks up the overlay views and starts
 * listening to page progress. Progress updates then drive showLoading and hideLoading until the
 * first load finishes. setAppInfo stores the app name so later showLoading calls can display it.
 */
package com.galvonex.web.miniapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.airbnb.lottie.LottieAnimationView;

import fd.AnimationUtil;
import com.galvonex.web.ui.AppWebLoader;
import com.galvonex.web.view.WebViewHandler;
import com.galvonex.web.view.WebViewHost;
import image.ImageLoader;
import app.util.DensityUtil;

public class MiniAppLoadingHelper implements AppWebLoader.ThemeColorListener {

    private Activity activity;
    private WebViewHost webControl;
    private ViewGroup webContainer;

    private View loadingLayout;
    private LottieAnimationView loadingAnim;
    private ImageView appIconView;
    private TextView appNameView;
    private boolean iconShown = false;
    private boolean loadingActive;
    private String appName;

    public MiniAppLoadingHelper(Activity activity, WebViewHost webControl) {
        this.activity = activity;
        this.webControl = webControl;
    }

    /**
     * Resets both flags, so each attach starts a new listening session. The fade-in happens once,
     * when progress first exceeds 10. The overlay reacts until progress reaches 100 or goes
     * negative. For example, 5 shows the overlay, 30 fades in the web view and keeps the overlay,
     * and 100 hides it, after which further progress is ignored.
     */
    private void startProgressListening() {
        iconShown = false;
        loadingActive = true;
        webControl.onAttached(new WebViewHandler() {
            @Override
            public void onPageProgress(int newProgress) {
                if (newProgress > 10 && !iconShown) {
                    AnimationUtil.fadeIn(webControl.getWebView());
                    iconShown = true;
                }
                if (!loadingActive) {
                    return;
                }
                if (newProgress < 0 || newProgress >= 100) {
                    loadingActive = false;
                    hideLoading();
                } else {
                    showLoading();
                }
            }
        });
    }

    /**
     * The overlay views are found on the activity, not inside viewGroup. Until this runs,
     * showLoading and hideLoading return early.
     */
    public void attachLayout(ViewGroup viewGroup) {
        this.webContainer = viewGroup;
        this.loadingLayout = activity.findViewById(R.id.mini_app_loading_layout);
        this.loadingAnim = activity.findViewById(R.id.mini_app_loading_anim);
        this.appIconView = activity.findViewById(R.id.mini_app_loading_app_icon);
        this.appNameView = activity.findViewById(R.id.mini_app_loading_app_name);
        startProgressListening();
    }


    public void setAppInfo(String appName, Bitmap appIcon) {
        this.appName = appName;
        if (appNameView != null) {
            appNameView.setText(appName);
        }

        if (appIconView != null) {
            // Loads the icon with 8dp rounded corners, using the start drawable as a placeholder.
            ImageLoader.loadRoundedImage(activity,
                    appIcon,
                    appIconView,
                    R.drawable.mini_app_appicon_start,
                    DensityUtil.dip2px(activity, 8.0F));
        }
    }

    /**
     * Guards only webContainer; loadingLayout is used unchecked, so it must exist once
     * attachLayout has run.
     */
    public void hideLoading() {
        if (webContainer == null) {
            return;
        }
        if (loadingAnim != null && loadingAnim.isAnimating()) {
            loadingAnim.pauseAnimation();
        }
        loadingLayout.setVisibility(View.GONE);
        webContainer.findViewById(R.id.act_web_swv).setVisibility(View.VISIBLE);
    }


    public void showLoading() {
        if (loadingLayout == null || webContainer == null) {
            return;
        }
        if (appNameView != null) {
            // The name view is hidden when no name is known yet, so an empty label never shows.
            if (!TextUtils.isEmpty(appName)) {
                appNameView.setText(appName);
                appNameView.setVisibility(View.VISIBLE);
            } else {
                appNameView.setVisibility(View.GONE);
            }
        }

        loadingLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the web view's layout space while the overlay is up; hideLoading makes
        // it VISIBLE again.
        webContainer.findViewById(R.id.act_web_swv).setVisibility(View.INVISIBLE);

        if (loadingAnim != null && !loadingAnim.isAnimating()) {
            loadingAnim.playAnimation();
        }
    }


    @Override
    public void onProgressColor(String pureHashColor) {
    }
}
