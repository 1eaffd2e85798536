/*
 * Downloads an audio file identified by a server id and answers the script with the local id it
 * was saved under. `handle` validates the parameters and registers this operation as a listener on
 * the shared upload/download service. It then starts the download for the current user. The reply
 * is sent from the success or failure callback, and each of those callbacks removes the listener
 * afterwards.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.bizservice.service.LightAppUploadAndDownloadService;
import com.galvonex.filemanager.api.core.FileDownType;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import org.json.JSONException;
import org.json.JSONObject;
import upload.UploadManager;

/**
 * 下载语音
 */
public class DownloadAudioOperation extends BaseActivityOperation implements LightAppUploadAndDownloadService.DownloadListener2 {

    private LightAppUploadAndDownloadService uploadService;

    DownloadAudioOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        super.handle(request, response);

        // The reply is sent later from a download callback, so it is marked async here.
        resultSender.setAsync(true);
        JSONObject param = request.getParams();
        if (param == null) {
            response.setSuccess(false);
				response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            response.setErrorCode(1);
            resultSender.send();
            return;
        }
        // The `null` fallback plus `TextUtils.isEmpty` rejects both an absent key and an empty
        // string with error code 1.
        String serverId = param.optString("serverId", null);
        if (TextUtils.isEmpty(serverId)) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            response.setErrorCode(1);
            resultSender.send();
            return;
        }
        uploadService = UploadManager.getService();
        // The listener is added before the download starts, so any callback, even one delivered
        // during `downloadFile`, reaches this operation.
        uploadService.addListener(this);
        uploadService.downloadFile(serverId, FileDownType.audio, getUserId());
    }

    /**
     * Progress events are ignored; the script only hears about the final outcome.
     */
    @Override
    public void onDownloadProgress(String serverId, int progress) {

    }

    /**
     * The callbacks do not compare `serverId` with the requested id, so any download result
     * delivered while this listener is registered produces the reply.
     */
    @Override
    public void onDownloadSuccess(String serverId, String localId) {
        resultSender.setSuccess(true);
        JSONObject result = new JSONObject();
        try {
            result.put("localId", localId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultSender.setData(result);
        resultSender.send();
        // Removing the listener after replying stops later download events from reaching this
        // finished operation.
        uploadService.removeListener(this);
    }

    @Override
    public void onDownloadFailed(String serverId) {
        resultSender.setSuccess(false);
        // On failure the error text sent to the script is the server id itself.
        resultSender.setError(serverId);
        resultSender.send();
        uploadService.removeListener(this);
    }
}
