package com.galvonex.appcenter.ui;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The app center's list of a brand (extras BUNDLE_SHOW_TYPE, bundle_extra_lightapp, bundle_extra_banner).
 */
public class AppCenterNetActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
