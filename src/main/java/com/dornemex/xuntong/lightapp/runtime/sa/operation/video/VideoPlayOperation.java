/*
 * Opens the player for a locally stored video named by localId. execute resolves the file through
 * MediaFileUtils with the optional save path and errors when the file is missing. Otherwise it
 * posts the player launch to the handler and replies success immediately, so the page is answered
 * before the player shows.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video.VideoPlayData;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.galvonex.camera.ui.activity.CompleteVideoActivity;
import com.galvonex.utils.MediaFileUtils;

import java.io.File;

import app.util.ResourceUtils;

import jsoperation.FileConfigParams;
import jsoperation.JsOperationInterface;

public class VideoPlayOperation extends ParamsOperation<VideoPlayData, FileConfigParams> implements JsOperationInterface {
    /**
     * Set in execute and read by the posted runnable, which runs later on the handler's thread.
     */
    private String localPath;

    @Override
    protected void execute(VideoPlayData videoPlayData, FileConfigParams openFileConfigParams) {
        String openParam = null;
        if(openFileConfigParams != null) {
            openParam = openFileConfigParams.getSavePath();
        }

        if(videoPlayData == null || TextUtils.isEmpty(videoPlayData.localId)) {
            error(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        File file = MediaFileUtils.findLocalFile(config.AppContextHolder.getContext(), videoPlayData.localId, openParam);
        if(!file.exists()) {
            error(ResourceUtils.getString(R.string.local_file_not_exist));
            return;
        }

        if (file.exists()) {
            localPath = file.getAbsolutePath();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                CompleteVideoActivity.startPlay(activity, localPath, 1);
            }
        });

        success(null);
    }

    @Override
    public String[] requestPermission() {
        // No runtime permissions are requested for playback.
        return new String[0];
    }

    @Override
    public boolean onPermissionDenied(String[] result) {
        return false;
    }
}
