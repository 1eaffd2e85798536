// Stand-in for Tencent X5 / TBS (com.tencent.smtt; proprietary native SDK, not served): its WebView, here the
// system android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.view.View;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    /** The view that shows the page: with the system core, the web view itself. */
    public View getView() {
        return this;
    }
}
