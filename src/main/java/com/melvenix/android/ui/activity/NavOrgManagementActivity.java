/*
 * Opens as a swipe-back page that shows the shared shell layout and nothing more; no views, data
 * or actions are added here.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Management of the company's organization structure.
 */
public class NavOrgManagementActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
