package com.dornemex.eas.eclite.ui;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.TitleBar;

import filepreview.FilePreviewPresenter;

/**
 * Preview of a file sent in a chat or opened from a link (extras set by the opener); the page's
 * work is FilePreviewPresenter's.
 */
public class FilePreviewActivity extends SwipeBackActivity {

    private FilePreviewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_preview);
        initActionBar(this);
        presenter = new FilePreviewPresenter(this);
        presenter.onCreate();
    }

    @Override
    public void onBackPressed() {
        if (!presenter.confirmCancelDownload()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }
}
