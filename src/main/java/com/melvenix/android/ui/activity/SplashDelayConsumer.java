package com.melvenix.android.ui.activity;

import d20.d_2;

import log.Logger;

class SplashDelayConsumer implements d_2<Long> {
    final AdLoadCallback callback;

    SplashDelayConsumer(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Long t) {
        Logger.info(StartActivity.TAG, "accept: countDone.set(true)");
        callback.activity.countDone.set(true);
    }
}
