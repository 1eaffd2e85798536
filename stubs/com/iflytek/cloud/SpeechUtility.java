// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; vendor SDK, not served): the SDK set-up, which has nothing to set up here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
