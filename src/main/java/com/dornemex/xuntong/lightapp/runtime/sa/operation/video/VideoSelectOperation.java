/*
 * Lets the page pick a video from the gallery and copies it into the container's video directory.
 * execute keeps the save path in savePath and registers this operation for activity results before
 * it starts the picker. onActivityResult then reads savePath back, copies the picked content under
 * a new name and answers the page with success or error.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.utils.AppDirs;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.ResourceUtils;
import jsoperation.FileConfigParams;
import ui.web.ActivityResultListener;

/**
 * video.select: the user picks a video from the gallery; it is copied into the container's video
 * directory and the page gets its localId (the file's name there) and size.
 */
public class VideoSelectOperation extends ParamsOperation<IProguard, FileConfigParams> implements ActivityResultListener {
    private static final int REQUEST_CODE = 1102;
    private String savePath;

    @Override
    protected void execute(IProguard data, FileConfigParams config) {
        // A null config leaves savePath null, and getVideoDir gets that null as it is.
        savePath = config == null ? null : config.getSavePath();
        // This is registered before the picker starts, so its result can reach onActivityResult.
        jsCallback.addActivityResultListener(this);
        handler.post(() -> activity.startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left alone and reported as not handled.
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) {
            error(ResourceUtils.getString(R.string.user_cancel));
            return true;
        }
        // The name comes from the current time in milliseconds, so 123456 gives 123456.mp4. It is
        // joined straight onto the directory string, so that string must end with a separator.
        String localId = System.currentTimeMillis() + ".mp4";
        File target = new File(AppDirs.getVideoDir(savePath) + localId);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // The copy moves 8192 bytes at a time; read returns -1 at the end, and only the n
            // bytes read are written.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            success(new JSONObject().put("localId", localId).put("size", target.length()));
        } catch (Exception e) {
            error(e.getMessage());
        }
        return true;
    }
}
