// Stand-in for wei FingerprintIdentify (com.wei.android.lib:fingerprintidentify is not served),
// with the obfuscated names its caller uses. This device has no usable fingerprint sensor: it is
// never enabled, and identifying fails to start, so nothing ever passes.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import fingerprint.FingerprintHelper;

public class FingerprintIdentify {

    public FingerprintIdentify(Context context) {
    }

    /** cancelIdentify */
    public void a() {
    }

    /** init */
    public void b() {
    }

    /** isFingerprintEnable */
    public boolean c() {
        return false;
    }

    /** startIdentify */
    public void d(int maxAvailableTimes, FingerprintHelper.IdentifyCallback callback) {
        callback.onStartFailed();
    }
}
