/*
 * Records a video with the camera for a page and replies with its local id, duration, size and
 * thumbnail id. execute registers this operation for activity results, then on the main thread
 * asks for storage permission and launches the recorder with a new file path under the video
 * directory. onActivityResult handles REQUEST_CODE: it shows a loading dialog while a background
 * task writes a JPEG thumbnail into the temp directory, and it replies from the task's success or
 * failure callback. A cancelled or failed recording replies with an error code, and every path
 * that handles REQUEST_CODE removes the result listener.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.V9LoadingDialog;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.ParamsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalIdUtils;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.camera.CameraPicker;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.AppDirs;

import java.io.File;
import java.io.FileOutputStream;

import jsoperation.FileConfigParams;
import jsoperation.JsOperationInterface;

import media.FilePathResolver;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ToastUtils;

import async.AsyncRunner;

import ui.web.ActivityResultListener;

public class VideoStartRecordOperation extends ParamsOperation<VideoStartRecordOperation.RequestParams, FileConfigParams> implements ActivityResultListener,
        JsOperationInterface {
    /**
     * Identifies this operation's recorder result among other activity results.
     */
    private static int REQUEST_CODE = 1001;

    /**
     * 视频文件保存的文件夹路径
     */
    private String savePath;
    /**
     * Created for each successful recording and dismissed by the background task's callbacks.
     */
    private V9LoadingDialog loadingDialog;
    /**
     * Codes sent to the page: 100 when the recorder reports no permission, and 200 when recording
     * or thumbnail processing fails.
     */
    private final int permissionErrorCode = 100;
    private final String permissionErrorMessage = "权限错误";
    private final int recordErrorCode = 101;
    private final String cameraErrorMessage = "无法录视频";
    private final int failErrorCode = 200;
    private final String failErrorMessage = "录视频失败，请重试";

    @Override
    protected void execute(final RequestParams params, FileConfigParams openFileConfigParams) {
        if(openFileConfigParams != null) {
            savePath = openFileConfigParams.getSavePath();
        }

        // Registered before launching so the recorder's result is delivered here; onActivityResult
        // removes it again.
        jsCallback.addActivityResultListener(this);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The recorder is launched from inside the storage permission callback.
                MediaFileUtils.requestStoragePermission(activity, new Runnable() {
                    @Override
                    public void run() {
                        CameraPicker.startVideoRecord(activity, buildVideoPath(savePath), 2,
                                params.isCopyToSystemGallery(), REQUEST_CODE);
                    }
                });
            }
        });
    }

    private static String buildVideoPath(String savePath) {
        // A fresh name from buildVideoName for each recording, appended to the video directory for
        // the save path.
        String fileName = MediaFileUtils.buildVideoName(null);
        return AppDirs.getVideoDir(savePath) + fileName;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are left to other listeners, and this one stays registered.
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            loadingDialog = new V9LoadingDialog(activity, R.style.v9DialogStyle);
            loadingDialog.show();
            // Path and duration come from the recorder's result extras; duration defaults to 0
            // when absent.
            String localPath = data.getStringExtra("intent_local_path_of_video");
            final int duration = data.getIntExtra("intent_the_time_of_video", 0);
            final StatusAttachment attachment = new StatusAttachment(localPath);

            File videoFile = new File(localPath);
            // Size is read now from the file on disk and reported unchanged in the reply.
            attachment.setSize(videoFile.length());
            attachment.setType(StatusAttachment.AttachmentType.VIDEO);
            AsyncRunner.getInstance().getExecutor().execute(new task.BackgroundTask<StatusAttachment>(attachment) {

                @Override
                public void doInBackground(StatusAttachment attachment, Context context) throws AbsException {
                    Bitmap videoThumbnail = FilePathResolver.createVideoThumbnail(attachment.getOriginalUrl(), 1);
                    if (videoThumbnail == null) {
                        throw new AbsException("createVideoThumbnail fail!");
                    }
                    String videoId = LocalIdUtils.getLocalId(attachment.getOriginalUrl());
                    // The thumbnail goes into the temp directory under the video's local id with
                    // the extension swapped; for example, VID_1.mp4 becomes VID_1.jpg.
                    String tempPath = (AppDirs.getTempDir(savePath) + videoId).replace(".mp4", ".jpg");
                    attachment.setThumbUrl(tempPath);
                    try {
                        FileOutputStream out = new FileOutputStream(new File(tempPath));
                        // JPEG at quality 90. The recycle in finally frees the bitmap even if
                        // writing fails.
                        videoThumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                    } catch (Exception e) {
                        // A write failure is wrapped in AbsException, the type that onFail
                        // receives.
                        throw new AbsException(e);
                    } finally {
                        videoThumbnail.recycle();
                    }
                }

                @Override
                public void onFail(int what, StatusAttachment statusAttachment, AbsException exception) {
                    loadingDialog.dismiss();
                    ToastUtils.show(activity, R.string.video_processing_failed, 1);
                    errorWithCode(failErrorCode, failErrorMessage);
                }

                @Override
                public void onSuccess(int what, StatusAttachment statusAttachment) {
                    loadingDialog.dismiss();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("localId", LocalIdUtils.getLocalId(statusAttachment.getOriginalUrl()));
                        json.put("duration", duration);
                        json.put("size", statusAttachment.getSize());
                        // thumbnailId is the local id of the JPEG path that doInBackground set.
                        json.put("thumbnailId", LocalIdUtils.getLocalId(statusAttachment.getThumbUrl()));
                        success(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorWithCode(failErrorCode, failErrorMessage);
                    }
                }
            }, activity);
            // The task runs on its own, so the listener is removed right away rather than in the
            // task's callbacks.
            jsCallback.removeActivityResultListener(this);
            return false;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Only an "error_code" extra of "no_permission" maps to the permission error; a cancel
            // without that extra gets the generic failure.
            if (data != null && data.hasExtra("error_code") && data.getStringExtra("error_code").equals("no_permission")) {
                errorWithCode(permissionErrorCode, permissionErrorMessage);
            } else {
                errorWithCode(failErrorCode, failErrorMessage);
            }
        }
        // Reached for a cancel and for any other result code; other codes remove the listener
        // without replying to the page.
        jsCallback.removeActivityResultListener(this);
        return false;
    }

    static class RequestParams implements IProguard {
        public Boolean copyToSystemGallery;

        public boolean isCopyToSystemGallery() {
            // A missing copyToSystemGallery counts as true, so the copy is requested unless the
            // page sends false.
            return copyToSystemGallery == null || copyToSystemGallery;
        }
    }

    @Override
    public String[] requestPermission() {
        // Both the microphone and the camera are requested before recording starts.
        return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    }

    @Override
    public boolean onPermissionDenied(String[] result) {
        return false;
    }
}
