/*
 * Answers a bridge request to stop the current audio recording and returns the recording details
 * to the page. execute marks the response async, registers this object as a RecordService
 * callback, and then calls stopRecording on the main thread, so the callback is in place before
 * the service can report. onRecordStopped or onRecordError then fills jsResponse, sends it unless
 * the stop was a timeout, and unregisters this object.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.melvenix.android.bizservice.IRecordService;
import com.melvenix.android.bizservice.service.RecordService;

import java.util.ArrayList;
import java.util.List;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONException;
import org.json.JSONObject;

import servicecenter.ServiceFactory;

public class RecordAudioOperation2 extends BaseOperation implements IRecordService.RecordCallback {
    private RecordService recordService = (RecordService) ServiceFactory.getBizService();

    @Override
    public void onRecordStopped(String localId, long len, String format, long size, boolean isTimeout, int index) {
        // A new object is built for each stop, holding localId, len, format and size. A
        // JSONException here is only printed, so the reply may lack the keys after the one that
        // failed.
        result = new JSONObject();
        try {
            result.put("localId", localId);
            result.put("len", len);
            result.put("format", format);
            result.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On timeout no reply is sent, but the callback is still removed below.
        if(!isTimeout) {
            List<String> localIds = new ArrayList<>();
            localIds.add(localId);
            jsResponse.setSuccess(true);
            jsResponse.setData(result);
            jsResponse.send();
        }
        recordService.unregister(this);

    }

    JSONObject result;

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        response.setAsync(true);

        final long startTime = System.currentTimeMillis();

        recordService.register(this);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // startTime is taken when execute runs and is handed to the service with the stop
                // call.
                recordService.stopRecording(false, startTime);
            }
        });
    }

    @Override
    public void onRecordError(IRecordService.ErrorType type, String errorMessage, boolean isTimeout) {
        jsResponse.setSuccess(false);
        jsResponse.setError(errorMessage);

        // Maps the service error type to the numeric code sent to the page: permission 100, other
        // 101, record 200. Any other type keeps the error text with no code set.
        switch (type) {
            case PERMISSION_ERROR:
                jsResponse.setErrorCode(100);
                break;
            case OTHER_ERROR:
                jsResponse.setErrorCode(101);
                break;
            case RECORD_ERROR:
                jsResponse.setErrorCode(200);
                break;
            default:
                break;
        }
        if(!isTimeout) {
            jsResponse.send();
        }
        recordService.unregister(this);
    }

    public RecordAudioOperation2(Activity activity) {
        super(activity);
    }
}
