// Stand-in for Tencent X5 / TBS (com.tencent.smtt; proprietary native SDK, not served): its WebView, here the
// system android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
