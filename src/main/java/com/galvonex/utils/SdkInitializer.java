package com.galvonex.utils;

import android.content.Context;
import android.util.Log;

/**
 * Third-party SDKs that may start only after the user agreed to the privacy terms
 * (StartActivity.initSdks); none of them is present in this build beyond those started there.
 */
public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init(Context context) {
        Log.i("SdkInitializer", "privacy agreed, SDKs may start in " + context.getPackageName());
    }
}
