package com.dornemex.eas.eclite.ui;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.TitleBar;

/**
 * Preview of a file sent in a chat or opened from a link (extras set by the opener).
 */
public class FilePreviewActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
        initActionBar(this);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }
}
