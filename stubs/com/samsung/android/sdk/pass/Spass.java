// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass; vendor SDK, not served): this device has no Samsung
// fingerprint feature, so none is enabled.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {
    public void initialize(Context context) {
    }

    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
