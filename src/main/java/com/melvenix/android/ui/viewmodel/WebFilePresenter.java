package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MyFileActivity;

import app.filemanager.FileOpenUtils;
import app.util.IntentLauncher;
import clouddisk.CloudDiskHelper;

/**
 * A file that a web page opens by id: shown in the file preview page, which downloads it. The
 * preview's more-actions sheet runs its actions here.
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

    /** Saves the file into the user's "my computer" space of my files. */
    public void uploadToPc(Activity activity, KdFileInfo fileInfo) {
        Intent intent = new Intent(activity, MyFileActivity.class);
        intent.putExtra("type", "mycomputer");
        intent.putExtra("saveFile", fileInfo);
        activity.startActivity(intent);
    }

    /** docFileType 1 (an online document) forwards with the warning. */
    public void forward(Activity activity, int docFileType, KdFileInfo fileInfo) {
        IntentLauncher.shareFileToChat(activity, fileInfo, docFileType == 1, true);
    }

    public void openWithOtherApp(Activity activity, KdFileInfo fileInfo) {
        FileOpenUtils.openOrShareFile(activity, fileInfo, false);
    }

    public void showWithWps(Activity activity, KdFileInfo fileInfo) {
        FileOpenUtils.previewFile(activity, fileInfo);
    }

    public void saveToCloudDisk(Activity activity, KdFileInfo fileInfo) {
        CloudDiskHelper.saveToCloudDisk(activity, fileInfo);
    }

    public void shareToSocial(Activity activity, KdFileInfo fileInfo) {
        FileOpenUtils.openOrShareFile(activity, fileInfo, true);
    }

    public void onDestroy() {
    }
}
