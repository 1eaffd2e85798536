package com.galvonex.userdetail;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The user's own profile settings; EXTRA_FUNC names the setting a link opens it at.
 */
public class SetProfileActivity extends SwipeBackActivity {
    public static final String EXTRA_FUNC = "extra_func";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
