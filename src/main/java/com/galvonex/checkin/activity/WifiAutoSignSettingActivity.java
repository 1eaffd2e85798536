/*
 * Shows the shell_page layout inside the swipe-back base activity; no settings are read or written
 * in this code.
 */
package com.galvonex.checkin.activity;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Wi-Fi automatic check-in settings.
 */
public class WifiAutoSignSettingActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
