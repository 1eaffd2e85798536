/*
 * Moves files between the device and the server for light apps and reports results as UpdateType
 * notifications. downloadFile sends a download request whose callbacks report progress and errors;
 * on completion the callback moves the file into a per-group private folder chosen by file type.
 * uploadFile runs the upload request on a background thread through AsyncRunner and reports the
 * first file returned. dispatchToListener turns each notification into a call on the listeners
 * that implement the matching DownloadListener2 or UploadListener interface and skips all others.
 */
package com.melvenix.android.bizservice.service;

import android.os.Message;
import android.text.TextUtils;

import com.melvenix.android.bizservice.AbsBizService;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.network.exception.AbsException;
import com.galvonex.filemanager.api.core.FileDownType;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.AbsDownloadFileRequest;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.request.lightapp.YzjLightAppDownloadRequest;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.DownloadFileUtils;

import app.hybrid.FileUrlBuilder;

import async.AsyncRunner;

import appcontext.BuildSwitches;

import java.util.List;

public class LightAppUploadAndDownloadService extends AbsBizService<AbsBizService.BizListener, LightAppUploadAndDownloadService.UpdateType> {

    public void downloadFile(final String fileId, final FileDownType fileType, final String groupId) {
        // The download task id is built from the fixed "temp" segment, not from the file id.
        String taskId = FileUrlBuilder.buildPath("temp");
        KdFileInfo fileInfo = new KdFileInfo();
        fileInfo.setFileId(fileId);
        // The KdFileInfo carries only the file id; the same object is later passed to
        // getKdFilePath to name the local file.
        YzjLightAppDownloadRequest request = new YzjLightAppDownloadRequest(taskId, fileInfo, groupId, fileType, new AbsDownloadFileRequest.DownloadCallback() {
            @Override
            public void onComplete(String path) {
                // The local path is rebuilt from groupId and fileInfo according to the file type;
                // the download, written under its temporary name, is moved there.
                String localPath = null;
                // Only audio, video and image have a target folder. Any other type leaves
                // localPath null, so nothing is renamed and no listener hears of the completion.
                if(fileType == FileDownType.audio) {
                    String lightAppAudioAbsPath = AppDirs.getPrivateAudioWebViewPath(groupId);
                    localPath = AppDirs.getKdFilePath(BuildSwitches.isMixedCloud(), lightAppAudioAbsPath, fileInfo);
                } else if(fileType == FileDownType.video) {
                    String lightAppAudioAbsPath = AppDirs.getPrivateVideoWebViewPath(groupId);
                    localPath = AppDirs.getKdFilePath(BuildSwitches.isMixedCloud(), lightAppAudioAbsPath, fileInfo);
                } else if(fileType == FileDownType.image) {
                    String lightAppAudioAbsPath = AppDirs.getPrivateImageWebViewPath(groupId);
                    localPath = AppDirs.getKdFilePath(BuildSwitches.isMixedCloud(), lightAppAudioAbsPath, fileInfo);
                }

                if(!TextUtils.isEmpty(localPath)) {
                    DownloadFileUtils.renameFile(path, localPath); // the finished download leaves its temporary name
                    // Arguments go in the order fileId, then localPath, which is the order
                    // dispatchToListener reads for onDownloadSuccess.
                    LightAppUploadAndDownloadService.this.notifyListeners(LightAppUploadAndDownloadService.UpdateType.DOWNLOAD_FILE_SUCCESS, new Object[]{fileId, localPath});
                }

            }

            @Override
            public void onProgress(int percent) {
                // The percent is boxed here and unboxed as arg[1] by dispatchToListener.
                LightAppUploadAndDownloadService.this.notifyListeners(LightAppUploadAndDownloadService.UpdateType.DOWNLOAD_FILE_PROCESS, new Object[]{fileId, Integer.valueOf(percent)});
            }

            @Override
            public void onError() {
                // DOWNLOAD_FILE_FILE is the failure signal and carries only the file id.
                LightAppUploadAndDownloadService.this.notifyListeners(LightAppUploadAndDownloadService.UpdateType.DOWNLOAD_FILE_FILE, new Object[]{fileId});
            }
        });
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Handles no messages; every result goes out through notifyListeners.
     */
    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void dispatchToListener(AbsBizService.BizListener listener, LightAppUploadAndDownloadService.UpdateType type, Object... arg) {
        // The instanceof checks mean a listener gets only the events of the interfaces it
        // implements; a plain BizListener receives none of them.
        switch(type) {
            case UPLOAD_FILE_TO_SERVER_SUCCESS:
                if(listener instanceof UploadListener) {
                    ((UploadListener)listener).onUploadSuccess((String)arg[0], (String)arg[1], (String)arg[2]);
                }
                break;
            // A failure reaches onUploadFailed with an empty message, whatever the cause.
            case UPLOAD_FILE_TO_SERVER_FAIL:
                if(listener instanceof UploadListener) {
                    ((UploadListener)listener).onUploadFailed("");
                }
                break;
            case DOWNLOAD_FILE_SUCCESS:
                if(listener instanceof DownloadListener2) {
                    ((DownloadListener2)listener).onDownloadSuccess((String)arg[0], (String)arg[1]);
                }
                break;
            case DOWNLOAD_FILE_FILE:
                if(listener instanceof DownloadListener2) {
                    ((DownloadListener2)listener).onDownloadFailed((String)arg[0]);
                }
                break;
            case DOWNLOAD_FILE_PROCESS:
                if(listener instanceof DownloadListener2) {
                    ((DownloadListener2)listener).onDownloadProgress((String)arg[0], ((Integer)arg[1]).intValue());
                }
        }

    }

    public void uploadFile(List<String> filePaths, boolean openFile, String applicationId, String bizType) {
        // Unlike downloadFile, this builds the task id from bizType.
        String taskId = FileUrlBuilder.buildPath(bizType);
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(null, taskId);
        request.setFilePaths(filePaths);
        // Each optional field is set only when given; otherwise the request keeps its default.
        if(openFile) {
            request.setOpenFile(true);
        }

        if(!TextUtils.isEmpty(applicationId)) {
            request.setApplicationId(applicationId);
        }

        if(!TextUtils.isEmpty(bizType)) {
            request.setBizType(bizType);
        }

        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {
            // Set on the background thread and read in onSuccess, so it carries the response
            // between the two callbacks.
            Response<List<KdFileInfo>> response;

            @Override
            public void doInBackground(Object result) throws AbsException {
                this.response = NetManager.getInstance().performRequest(request);
            }

            @Override
            public void onSuccess(Object result) {
                // Success needs both a successful response and a non-empty list. A successful
                // response with a null or empty list is still reported as
                // UPLOAD_FILE_TO_SERVER_FAIL.
                List<KdFileInfo> fileInfoList = this.response.getResult();
                if(this.response.isSuccess()) {
                    if(fileInfoList != null && fileInfoList.size() > 0) {
                        // Only the first KdFileInfo is reported, as name, id and md5, even when
                        // several paths were uploaded.
                        LightAppUploadAndDownloadService.this.notifyListeners(LightAppUploadAndDownloadService.UpdateType.UPLOAD_FILE_TO_SERVER_SUCCESS, new Object[]{fileInfoList.get(0).getFileName(), fileInfoList.get(0).getFileId(), fileInfoList.get(0).getMd5()});
                    } else {
                        LightAppUploadAndDownloadService.this.notifyListeners(LightAppUploadAndDownloadService.UpdateType.UPLOAD_FILE_TO_SERVER_FAIL, new Object[0]);
                    }
                } else {
                    LightAppUploadAndDownloadService.this.notifyListeners(LightAppUploadAndDownloadService.UpdateType.UPLOAD_FILE_TO_SERVER_FAIL, new Object[0]);
                }

            }

            @Override
            public void onError(Object result, AbsException e) {
                // The exception is dropped; listeners get the same empty failure as for a bad
                // response.
                LightAppUploadAndDownloadService.this.notifyListeners(LightAppUploadAndDownloadService.UpdateType.UPLOAD_FILE_TO_SERVER_FAIL, new Object[0]);
            }
        });
    }

    /**
     * Each method carries the fileId, so one listener can tell several downloads apart.
     */
    public interface DownloadListener2 extends AbsBizService.BizListener {
        void onDownloadFailed(String fileId);

        void onDownloadSuccess(String fileId, String localPath);

        void onDownloadProgress(String fileId, int progress);
    }

    /**
     * For every failure this service reports, the message passed to onUploadFailed is empty.
     */
    public interface UploadListener extends AbsBizService.BizListener {
        void onUploadFailed(String message);

        void onUploadSuccess(String fileName, String fileId, String md5);
    }

    public static enum UpdateType {
        UPLOAD_FILE_TO_SERVER_SUCCESS,
        UPLOAD_FILE_TO_SERVER_FAIL,
        DOWNLOAD_FILE_SUCCESS,
        DOWNLOAD_FILE_FILE,
        DOWNLOAD_FILE_PROCESS
    }
}
