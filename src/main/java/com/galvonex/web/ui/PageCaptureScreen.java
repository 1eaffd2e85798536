package com.galvonex.web.ui;

import android.view.View;

/** A screen whose page content can be captured (screenshots of the page). */
public interface PageCaptureScreen {
    View getContentView();
}
