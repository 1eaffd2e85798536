/*
 * Loads the splash ad in the background and decides what the splash shows. doInBackground scans
 * the "index" ad list and keeps the first ad that passes AdPromptChecker.isInValidTime and is not
 * yet flagged as shown; the choice reaches onSuccess through the adInfo field, not through the
 * response. onSuccess shows that ad from a cached file when one exists, and otherwise hands it to
 * StartActivity.onADLoaded. With no ad, it either shows the company splash or falls back to the
 * default launch image. Failure or an empty result sets countDone and starts the route thread,
 * directly or after a short timer; when an ad is shown, the activity's 3-second countdown does
 * that instead.
 */
package com.melvenix.android.ui.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.view.View;
import android.widget.ImageView;

import com.HBIS.yzj.R;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.galvonex.utils.AdPromptChecker;

import java.io.File;
import java.util.concurrent.TimeUnit;

import image.ImageLoader;

import log.Logger;

import async.AsyncRunner;

import perf.StartupTrace;

import app.prefs.AdPrefs;
import app.prefs.TeamConfig;

import app.util.AnalyticsTracker;

/**
 * 加载广告接口
 *
 */
class AdLoadCallback extends AsyncRunner.AsyncCallback<Object> {

    final StartActivity activity;
    /**
     * Ad chosen by doInBackground, or null when none qualified; also read by the splash click
     * listeners and the image listener, which all hold this callback.
     */
    CommonAd adInfo;

    public AdLoadCallback(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * On a failed load this falls back to the default launch image, releases the countdown gate
     * and starts routing; the 3-second timer is cancelled since countDone is already set.
     */
    @Override
    public void onFail(Object request, AbsException error) {
        Logger.info(StartActivity.TAG, "fail: " + error.getMessage());
        Logger.info(StartActivity.TAG, "fail: countDone.set(true)");
        activity.countDone.set(true);
        activity.adImageView.setImageResource(R.drawable.lauchscreen_img_1080);
        activity.startRouteThread();
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
    }

    @Override
    public void doInBackground(Object request) throws AbsException {
        // Only the first qualifying ad is used. Example: with ads [expired A, flagged B, valid C],
        // A and B each leave adInfo null and C ends the loop with adInfo = C; if none qualify, the
        // last skip leaves adInfo null.
        CommonAdList adList = AnalyticsTracker.getAdList("index");
        if (adList != null && adList.ads != null && !adList.ads.isEmpty()) {
            for (int i = 0; i < adList.ads.size(); i++) {
                CommonAd ad = adList.ads.get(i);
                //过滤不在有效时间内的
                if (AdPromptChecker.isInValidTime(ad)) {
                    //过滤已经加载过一次的
                    if (ad != null) {
                        // An ad without a key is never treated as already shown.
                        if (ad.key != null
                                && AdPrefs.isAdFlag(ad.key)) {
                            adInfo = null;
                            continue;
                        }
                    }

                    adInfo = ad;
                    break;
                } else {
                    adInfo = null;
                }
            }
        }
    }

    @Override
    public void onSuccess(Object response) {
        Logger.info(StartActivity.TAG, "success: isShowNewSplash = " + TeamConfig.getShowNewSplash() + ",response=" + adInfo);
        // With an ad, the logo layout is hidden and both ad views get click listeners before the
        // image is displayed.
        if (adInfo != null) {
            activity.companyLogoLayout.setVisibility(View.GONE);
            activity.adDetailUrl = adInfo.detailUrl;
            activity.adImageView.setOnClickListener(new SplashAdClickListener(this));
            activity.adFullImageView.setOnClickListener(new SplashFullAdClickListener(this));
            if (null != adInfo.pictureUrl) {
                String filePath = AnalyticsTracker.getLocalPath(adInfo.pictureUrl, adInfo.location);
                if (new File(filePath).exists()) {
                    ImageView target = activity.adImageView;
                    // Full-screen ads use the separate full-screen view and force adDisplayMode to
                    // 0.
                    if (adInfo.bFullScreen) {
                        activity.adFullImageView.setVisibility(View.VISIBLE);
                        target = activity.adFullImageView;
                        activity.adDisplayMode = 0;
                    }
                    ImageLoader.displayAdImage(activity, "file://" + filePath, target, activity.adDisplayMode, 850,
                            new SplashImageLoadListener(this));
                } else {
                    activity.onADLoaded(adInfo);
                }
            }
        } else {
            Logger.info(StartActivity.TAG, "success: isShowNewSplash = " + TeamConfig.getShowNewSplash());
            // No ad: a showNewSplash value of "1" shows the company splash and cancels the
            // 3-second timer; showSplashAd then runs its own 800 ms countdown.
            if ("1".equals(TeamConfig.getShowNewSplash())) {
                Logger.info(StartActivity.TAG, "success: countDone.set(true)");
                activity.countDone.set(true);
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
                activity.showSplashAd();
            } else {
                // Any other value falls back to the default image and releases countDone 500 ms
                // later on the main thread, so routing starts after about half a second rather
                // than after 3 seconds.
                StartupTrace.enabled = false;
                activity.adImageView.setImageResource(R.drawable.lauchscreen_img_1080);
                activity.startRouteThread();
                Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SplashDelayConsumer(this));
            }
        }
    }
}
