/*
 * Uploads one local file, named by "localId", through the shared upload service and returns its
 * server id to the page. The operation registers itself as an upload listener before starting the
 * upload. Each listener callback sends the outcome and then removes the listener.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.bizservice.service.LightAppUploadAndDownloadService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import upload.UploadManager;

/**
 * 上传本地图片
 */
public class ImageUploadOperation extends BaseActivityOperation implements LightAppUploadAndDownloadService.UploadListener {

    private LightAppUploadAndDownloadService uploadService;

    ImageUploadOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handleRequest(JsRequest request, JsResponse response) throws Exception {
        super.handleRequest(request, response);

        // Kept open because the outcome arrives later, through onUploadSuccess or onUploadFailed.
        resultSender.setKeepCallback(true);
        JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.send();
            return;
        }

        // The null default makes a missing key fail the same way as an empty string.
        String fileId = params.optString("localId", null);
        if (TextUtils.isEmpty(fileId)) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.send();
            return;
        }

        uploadService = UploadManager.getService();
        // Registered before uploadFile, so a result reported during or after that call reaches
        // this operation.
        uploadService.addListener(this);

        List<String> fileIds = new ArrayList<String>();
        fileIds.add(fileId);

        uploadService.uploadFile(fileIds, true, getAppId(), "temp");
    }

    @Override
    public void onUploadFailed(String msg) {
        resultSender.setSuccess(false);
        resultSender.setError(msg);
        resultSender.send();

        // Removing the listener after replying keeps later uploads on the shared service from
        // reaching this finished request.
        uploadService.removeListener(this);
    }

    @Override
    public void onUploadSuccess(String fileId, String serverId, String fullUrl) {
        resultSender.setSuccess(true);
        JSONObject json = new JSONObject();
        try {
            // Only serverId is returned; fileId and fullUrl are not sent to the page.
            json.put("serverId", serverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultSender.setData(json);
        resultSender.send();

        uploadService.removeListener(this);
    }
}
