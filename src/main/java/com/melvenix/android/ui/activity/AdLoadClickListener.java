/*
 * Forwards a click on the normal ad view to StartActivity.onAdClicked with the ad held by the
 * owning AdImageLoadListener.
 */
package com.melvenix.android.ui.activity;

import android.view.View;

class AdLoadClickListener implements View.OnClickListener {
   final AdImageLoadListener loadListener;

    AdLoadClickListener(AdImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onClick(View v) {
        loadListener.activity.onAdClicked(loadListener.adInfo);
    }
}
