/*
 * Answers a JS bridge request for calendar events: it reads a millisecond time window and optional
 * calendar ids from the request, asks for READ_CALENDAR permission, and once it is granted queries
 * the events and replies with them as JSON. A shared AgendaState value carries the outcome between
 * steps. handle resets it to 0, the denied path sets 5, and sendAgendaResult turns the code into a
 * reply. The reply is sent from the permission callback, so the response is marked async before
 * the request is made.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.sa.model.AgendaCalendarModel;
import com.galvonex.agenda.model.AgendaUploadBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import agendajson.AgendaJsonConverter;
import agendaquery.AgendaBuilder;
import agendastate.AgendaState;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import log.Logger;
import permission.PermissionUtils;

public class AgendaOperation extends BaseOperation {


    public AgendaOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        Log.d("AgendaOperation", "handle dispose");
        final JSONObject params = request.getParams();
        // A request without params fails at once with the generic js_bridge_2 message, before the
        // response is marked async.
        if (params == null) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setAsync(true);
        // Resets the shared status so that a code left by an earlier request cannot decide this
        // reply; the code read after queryAgenda is the one sent.
        AgendaState.setState(0);
        String startTime = params.optString("startDate");
        String enTime = params.optString("endDate");

        // When calendarIds is missing or empty, the list stays empty, and that empty list is what
        // reaches queryAgenda.
        JSONArray arr = params.optJSONArray("calendarIds");
        final List<String> calendarIds = new ArrayList<>();
        if (arr != null && arr.length() > 0) {
            int length = arr.length();
            for (int i = 0; i < length; i++) {
                String id = arr.getString(i);
                calendarIds.add(id);
            }
        }

        long startDate = 0;
        long enDate = 0;
        // Both dates arrive as millisecond strings, and a non-numeric string makes parseLong throw
        // out of handle. When either date is missing, zero or negative, or the end precedes the
        // start, the window becomes now to now + 2,592,000,000 ms, which is 30 × 24 × 3600 × 1000,
        // or thirty days. Example: start 2000 and end 1000 fall back to that default window.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(enTime)) {
            startDate = Long.parseLong(startTime);
            enDate = Long.parseLong(enTime);
            if (enDate <= 0 || startDate <= 0) {
                //	1少于传入参数数量 2传入参数数值不合法出错
                startDate = System.currentTimeMillis();
                enDate = startDate + 2592000000L;
            } else if (enDate < startDate) {
                startDate = System.currentTimeMillis();
                enDate = startDate + 2592000000L;
            }
        } else {
            //	1少于传入参数数量 2传入参数数值不合法出错
            startDate = System.currentTimeMillis();
            enDate = startDate + 2592000000L;
        }
        // Final copies, so that the anonymous permission callback can capture the chosen window.
        final long startTimes = startDate;
        final long enTimes = enDate;
        AgendaCalendarModel.getInstance().requestPermissions(activity, 0, new AgendaCalendarModel.PermissionCallback() {
            @Override
            public void onDenied() {
                Logger.info("AgendaOperation", "fetch read calendar permission fail.");
                AgendaState.setState(5);
                sendAgendaResult(response, null, 5);
                showPermissionDenied();
            }

            @Override
            public void onSuccess() {
                Logger.info("AgendaOperation", "fetch read calendar permission success.");
                AgendaUploadBean agenda = AgendaBuilder.getInstance().queryAgenda(calendarIds, startTimes, enTimes);
                int code = AgendaState.getState();
                sendAgendaResult(response, agenda, code);
            }
        }, Manifest.permission.READ_CALENDAR);


    }

    /**
     * Shows the denied dialog on the UI thread and skips it when the activity is already
     * finishing; the dialog's click listener does nothing.
     */
    private void showPermissionDenied() {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionUtils.showDeniedDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, ResourceUtils.getString(R.string.js_bridge_20));
                }
            });
        }
    }

    /**
     * Maps a status code to a reply. A code of 0 or less sends the agenda as JSON, 1 to 4 sends
     * error 16301 with js_bridge_2, and 5 or more sends 16302 with js_bridge_20. Example: code 3
     * gives 16301.
     */
    private void sendAgendaResult(JsResponse response, AgendaUploadBean agenda, int code) {
        if (code <= 0) {
            try {
                final JSONObject dat = AgendaJsonConverter.toJson(agenda);
                response.setData(dat);
                response.setSuccess(true);
                response.send();
                Log.d("AgendaOperation", "获取对应的上传日程信息为:" + dat.toString());
            } catch (JSONException e) {
                response.setSuccess(false);
                response.setErrorCode(16301);
                response.setError(ResourceUtils.getString(R.string.js_bridge_2));
                response.send();
            }
        } else if (code < 5) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            response.setErrorCode(16301);
            response.send();
        } else {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_20));
            response.setErrorCode(16302);
            response.send();
        }
    }

}
