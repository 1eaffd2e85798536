/*
 * Sends a click on the normal ad view to onAdClicked with the callback's adInfo as read at click
 * time.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

class SplashAdClickListener implements View.OnClickListener {
    final AdLoadCallback callback;

    SplashAdClickListener(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.onAdClicked(callback.adInfo);
    }
}
