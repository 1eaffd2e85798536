package com.melvenix.android.ui.model;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;

import java.util.ArrayList;
import java.util.List;

import app.hybrid.FileUrlBuilder;

/**
 * Uploads local files to the file service for a light app and tells the listener the file ids the
 * service gave them.
 */
public class FileUploadModel {

    public interface UploadListener {
        void onFail(String message);

        /** The uploaded local paths and the file ids the service gave them, in the same order. */
        void onUploadSuccess(List<String> paths, List<String> fileIds);
    }

    private UploadListener listener;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void upload(final List<String> paths, boolean openFile, String appId, String bizType) {
        SendShareLocalFileRequest request = new SendShareLocalFileRequest(new Response.ResponseListener<List<KdFileInfo>>() {
            @Override
            protected void onSuccess(List<KdFileInfo> files) {
                List<String> fileIds = new ArrayList<>();
                for (KdFileInfo file : files) {
                    fileIds.add(file.getFileId());
                }
                listener.onUploadSuccess(paths, fileIds);
            }

            @Override
            protected void onFailure(NetworkException exception) {
                listener.onFail(exception.getErrorMessage());
            }
        }, FileUrlBuilder.buildUploadUrl(bizType));
        request.setFilePaths(paths);
        request.setBizType(bizType);
        request.setOpenFile(openFile);
        request.setApplicationId(appId);
        NetManager.getInstance().sendRequest(request);
    }
}
