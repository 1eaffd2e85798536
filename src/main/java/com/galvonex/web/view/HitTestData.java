package com.galvonex.web.view;

import android.graphics.PointF;

/** What lies under a touch point of the page: a WebView.HitTestResult type and its extra (link or image url). */
public class HitTestData {
    private final int type;
    private final String extra;

    public HitTestData(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public interface Provider {
        HitTestData getHitTestData(PointF point);
    }
}
