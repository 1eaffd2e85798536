/*
 * Downloads an image named by serverId through the UploadManager service and copies it into the
 * folder AppDirs.getUserImageWebViewPath gives for the app id, reporting its contentHash to the
 * page as localId. execute validates arguments, keeps the callback open, optionally shows a
 * loading dialog and registers this object as listener before starting the download. The success
 * or failure callback later dismisses the dialog, unregisters the listener and sends the result
 * through resultSender.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.bizservice.service.LightAppUploadAndDownloadService;
import org.apache.commons.io.FileUtils;
import com.galvonex.filemanager.api.core.FileDownType;
import com.galvonex.utils.AppDirs;

import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import upload.UploadManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadImageOperation extends BaseActivityOperation implements LightAppUploadAndDownloadService.DownloadListener2 {
    private LightAppUploadAndDownloadService uploadService;


    DownloadImageOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    /**
     * Shows the loading dialog only when requested and not already visible; a false flag does
     * nothing, and hiding is left to the download callbacks.
     */
    private void showProgressTips(boolean isShow) {
        if (isShow && !LoadingDialogs.getInstance().isShowing()) {
            LoadingDialogs.getInstance().show(activity, ResourceUtils.getString(R.string.enterprise_sort_3));
        }
    }

    private static void dismissUploadProgress() {
        if (LoadingDialogs.getInstance().isShowing()) {
            LoadingDialogs.getInstance().dismiss();
        }
    }

    private static void dismissDownloadProgress() {
        if (LoadingDialogs.getInstance().isShowing()) {
            LoadingDialogs.getInstance().dismiss();
        }
    }

    /**
     * Progress is ignored; the page only hears about completion.
     */
    @Override
    public void onDownloadProgress(String contentHash, int progress) {
    }

    @Override
    public void onDownloadSuccess(final String contentHash, String localFilePath) {
        runAsync(() -> dismissDownloadProgress());
        // Unregistered first so later events from the service no longer reach this operation.
        uploadService.removeListener(this);

        File downloadImageFile = new File(localFilePath);
        if (!downloadImageFile.exists()) {
            resultSender.setDescription(ResourceUtils.getString(R.string.local_file_not_exist));
            resultSender.setSuccess(false);
            resultSender.send();
            return;
        }

        String webviewImagePath = AppDirs.getUserImageWebViewPath(getAppId());
        // The file name is the path string followed directly by contentHash, with no separator
        // added here.
        File webviewImageFile = new File(webviewImagePath + contentHash);

        if (webviewImageFile.exists()) {
            // An older copy under the same hash is deleted before copying over it.
            webviewImageFile.delete();
            webviewImageFile = new File(webviewImagePath + contentHash);
        }

        try {
            FileUtils.copyFile(downloadImageFile, webviewImageFile);
        } catch (IOException e) {
            e.printStackTrace();
            resultSender.setDescription(e.getMessage());
            resultSender.setSuccess(false);
            resultSender.send();
            return;
        }

        resultSender.setSuccess(true);

        JSONObject data = new JSONObject();
        try {
            // For contentHash "abc" the page receives data {"localId":"abc"}.
            data.put("localId", contentHash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultSender.setData(data);
        resultSender.send();
    }

    @Override
    public void onDownloadFailed(String contentHash) {
        runAsync(() -> dismissUploadProgress());
        resultSender.setSuccess(false);
        // The failure message is the contentHash itself, not a description of the error.
        resultSender.setMessage(contentHash);
        resultSender.send();
        uploadService.removeListener(this);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        super.execute(request, response);
        // Kept open because the result is sent later from a download callback, after execute
        // returns.
        resultSender.setKeepCallback(true);

        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.setCode(1);
            resultSender.send();
            return;
        }

        final String serverId = params.optString("serverId", null);
        // Any non-zero value, or a missing key (default 1), shows the dialog; only 0 hides it.
        final boolean isShowProgressTips = params.optInt("isShowProgressTips", 1) != 0;

        if (TextUtils.isEmpty(serverId)) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.setCode(1);
            resultSender.send();
            return;
        }

        runAsync(() -> showProgressTips(isShowProgressTips));
        uploadService = UploadManager.getInstance();
        uploadService.addListener(this);
        uploadService.downloadFile(serverId, FileDownType.image, getAppId());
    }

}
