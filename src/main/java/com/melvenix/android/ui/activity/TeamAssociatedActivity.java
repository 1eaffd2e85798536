/*
 * Opens a swipe-back screen that only shows the shell_page layout once the base class has done its
 * setup; nothing else happens in onCreate.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The teams associated with the company.
 */
public class TeamAssociatedActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
