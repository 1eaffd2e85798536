/*
 * Once the cached ad image has loaded, flags the ad as shown when its closeType is 1, so later
 * selection in AdLoadCallback and onADLoaded skips that key.
 */
package com.melvenix.android.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import app.prefs.AdPrefs;

import image.ImageLoadListener;

class SplashImageLoadListener extends ImageLoadListener {
    final AdLoadCallback callback;

    SplashImageLoadListener(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (callback.adInfo.closeType == 1) {
            AdPrefs.setAdFlag(callback.adInfo.key, true);
        }
    }
}
