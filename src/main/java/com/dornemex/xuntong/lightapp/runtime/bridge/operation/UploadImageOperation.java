/*
 * Uploads the image behind a page's localId: the id becomes a file path, the upload service gets
 * this operation as listener, and the listener callbacks answer the page with the serverId or the
 * failure message.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalIdUtils;
import com.melvenix.android.bizservice.service.LightAppUploadAndDownloadService;

import org.json.JSONObject;

import java.util.Collections;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import upload.UploadManager;

/** uploadImage: uploads the image with localId (from chooseImage); the page gets its serverId. */
public class UploadImageOperation extends BaseOperation implements LightAppUploadAndDownloadService.UploadListener {

    public UploadImageOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // optString with a null default keeps a missing localId null; TextUtils.isEmpty then
        // rejects both null and empty with error code 1.
        String localId = params == null ? null : params.optString("localId", null);
        if (TextUtils.isEmpty(localId)) {
            response.setErrorCode(1);
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setAsync(true);
        // Added before the upload starts so no result is missed; each callback removes it again.
        UploadManager.getService().addListener(this);
        UploadManager.getService().uploadFile(Collections.singletonList(LocalIdUtils.toPath(localId)), true, getAppId(), "temp");
    }

    @Override
    public void onUploadFailed(String message) {
        UploadManager.getService().removeListener(this);
        jsResponse.fail(message);
    }

    @Override
    public void onUploadSuccess(String fileName, String fileId, String md5) {
        UploadManager.getService().removeListener(this);
        try {
            // The service's fileId is handed to the page as serverId.
            jsResponse.success(new JSONObject().put("serverId", fileId));
        } catch (Exception e) {
            jsResponse.fail(e.getMessage());
        }
    }
}
