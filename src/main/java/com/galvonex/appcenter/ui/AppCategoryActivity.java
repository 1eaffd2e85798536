package com.galvonex.appcenter.ui;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The apps of one brand category (extra bundle_extra_lightapp: the LightAppBrand).
 */
public class AppCategoryActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
