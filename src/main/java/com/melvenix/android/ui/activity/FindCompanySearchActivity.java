/*
 * Opens the company search as a page that shows only the shared shell layout; it adds no views or
 * behaviour of its own.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Searches the companies to join by name.
 */
public class FindCompanySearchActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
