package com.dornemex.eas.eclite.ui;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Picks where shared content goes (opened by IntentLauncher with the share extras).
 */
public class DialogShareChoiceActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
