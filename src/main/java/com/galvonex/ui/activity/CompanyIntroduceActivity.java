/*
 * Shows the shell_page layout with the base class's swipe-back behavior; beyond setting the
 * content there is no logic.
 */
package com.galvonex.ui.activity;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Introduces the company (its profile page).
 */
public class CompanyIntroduceActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
