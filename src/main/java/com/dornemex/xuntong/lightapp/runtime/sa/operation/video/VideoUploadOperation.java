/*
 * Uploads a video that the page names by localId from the container's video directory and answers
 * with the server's file id. execute checks the id and the file, then registers this operation
 * with the upload service before starting the upload. Whichever of onUploadFailed or
 * onUploadSuccess the service calls removes the listener and ends the call.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.utils.AppDirs;
import com.melvenix.android.bizservice.service.LightAppUploadAndDownloadService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import app.util.ResourceUtils;
import jsoperation.FileConfigParams;
import upload.UploadManager;

/** video.upload: uploads the video with localId from the container's video directory; the page gets its serverId. */
public class VideoUploadOperation extends ParamsOperation<VideoUploadOperation.Params, FileConfigParams>
        implements LightAppUploadAndDownloadService.UploadListener {

    public static class Params implements IProguard {
        public String localId;
    }

    @Override
    protected void execute(Params params, FileConfigParams config) {
        if (params == null || TextUtils.isEmpty(params.localId)) {
            error(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        String videoDir = AppDirs.getVideoDir(config == null ? null : config.getSavePath());
        File video = new File(videoDir + params.localId);
        try {
            // Canonical paths keep the file inside the directory. With the directory /d/video/,
            // localId ../a.mp4 resolves to /d/a.mp4, which lacks the /d/video/ prefix and is
            // rejected. The added separator also rejects sibling paths that only begin with the
            // directory's name.
            if (!video.getCanonicalPath().startsWith(new File(videoDir).getCanonicalPath() + File.separator)) {
                error(ResourceUtils.getString(R.string.js_bridge_2));
                return;
            }
        } catch (IOException e) {
            error(e.getMessage());
            return;
        }
        if (!video.exists()) {
            error(ResourceUtils.getString(R.string.local_file_not_exist));
            return;
        }
        // The listener is added before uploadFile, so no callback is missed.
        UploadManager.getService().addListener(this);
        UploadManager.getService().uploadFile(Collections.singletonList(video.getPath()), true, appId, "temp");
    }

    @Override
    public void onUploadFailed(String message) {
        // The listener is removed first, so this finished operation gets no further callbacks.
        UploadManager.getService().removeListener(this);
        error(message);
    }

    @Override
    public void onUploadSuccess(String fileName, String fileId, String md5) {
        UploadManager.getService().removeListener(this);
        try {
            success(new JSONObject().put("serverId", fileId));
        } catch (JSONException e) {
            error(e.getMessage());
        }
    }
}
