package com.galvonex.scan;

import android.app.Activity;
import android.text.TextUtils;

import com.galvonex.qrcode.biz.ScanResultActivity;
import com.galvonex.web.ui.LightAppUIHelper;

/**
 * Acts on a scanned text: a web address opens in the web container, any other text is shown on
 * the scan result screen.
 */
public class ScanSuccessUtil {
    private final Activity activity;

    public ScanSuccessUtil(Activity activity) {
        this.activity = activity;
    }

    public void handleResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.startsWith("http://") || result.startsWith("https://")) {
            LightAppUIHelper.goToUrl(activity, result);
        } else {
            ScanResultActivity.Launcher.start(activity, result);
        }
    }
}
