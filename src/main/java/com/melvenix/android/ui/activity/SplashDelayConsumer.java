/*
 * Receives the 500 ms timer tick scheduled by AdLoadCallback and marks the countdown done so the
 * route thread may proceed; the value is ignored.
 */
package com.melvenix.android.ui.activity;

import io.reactivex.functions.Consumer;

import log.Logger;

class SplashDelayConsumer implements Consumer<Long> {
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
