package com.galvonex.web.miniapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.didi.drouter.annotation.Router;

/**
 * A mini app in drawer mode (container mode 1): the same page as MiniAppActivity, in a panel
 * over the lower part of the screen.
 */
@Router(uri = "gardavex://mini/app/drawer")
public class MiniAppDrawerActivity extends MiniAppActivity {

    /** The share of the screen's height the drawer takes. */
    private static final float DRAWER_HEIGHT = 0.85f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * DRAWER_HEIGHT);
        window.setAttributes(params);
    }
}
