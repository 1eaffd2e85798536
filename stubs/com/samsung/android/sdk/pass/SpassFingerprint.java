// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass; vendor SDK, not served): no fingerprint is registered
// on this device, so identifying can't start and nothing is ever identified.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentify(IdentifyListener listener) {
        throw new SpassInvalidStateException("no registered fingerprint",
                SpassInvalidStateException.STATUS_REGISTERED_FINGERPRINT_NOT_FOUND);
    }

    public void cancelIdentify() {
    }
}
