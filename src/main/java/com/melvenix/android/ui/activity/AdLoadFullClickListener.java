/*
 * Forwards a click on the full-screen ad view to StartActivity.onAdClicked, passing the ad stored
 * in the owning AdImageLoadListener.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

class AdLoadFullClickListener implements View.OnClickListener {
    final AdImageLoadListener loadListener;

    AdLoadFullClickListener(AdImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onClick(View v) {
        loadListener.activity.onAdClicked(loadListener.adInfo);
    }
}
