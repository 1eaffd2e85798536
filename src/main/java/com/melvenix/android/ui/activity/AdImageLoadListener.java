/*
 * Handles the end of a remote ad-image load begun by StartActivity.onADLoaded: it reports the URI
 * and the ad's location to AnalyticsTracker, then makes both ad views clickable, each click
 * passing this ad to onAdClicked.
 */
package com.melvenix.android.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.dornemex.eas.eclite.model.CommonAd;

import image.ImageLoadListener;

import app.util.AnalyticsTracker;

class AdImageLoadListener extends ImageLoadListener {
    final StartActivity activity;
    final CommonAd adInfo;

    AdImageLoadListener(StartActivity activity, CommonAd adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        AnalyticsTracker.onImageLoaded(imageUri, adInfo.location);
        activity.adImageView.setOnClickListener(new AdLoadClickListener(this));
        activity.adFullImageView.setOnClickListener(new AdLoadFullClickListener(this));
    }
}
