package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.melvenix.android.domain.KdFileInfo;

/**
 * A file that a web page opens by id: shown in the file preview page, which downloads it.
 */
public class WebFilePresenter {
    private final Activity activity;
    private final KdFileInfo fileInfo;

    public WebFilePresenter(Activity activity, KdFileInfo fileInfo) {
        this.activity = activity;
        this.fileInfo = fileInfo;
    }

    public void show(Activity activity, KdFileInfo fileInfo) {
        Intent intent = new Intent(activity, FilePreviewActivity.class);
        intent.putExtra("previewfile", fileInfo);
        intent.putExtra("startDownload", true);
        intent.putExtra("Extra_File_Is_Encrypted", fileInfo.isEncrypted());
        activity.startActivity(intent);
    }
}
