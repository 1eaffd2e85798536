/*
 * Turns a bridge request into a calendar entry that the user finishes editing on a separate
 * screen. `handle` stores the title, notes, start and end strings in four static fields. It then
 * posts `saveCalendarEvent` to the UI thread, which reads those fields back. The fields are
 * static, so every instance shares them, and the values live until the next request overwrites
 * them. The asynchronous reply is a boolean: true once the calendar screen has been launched,
 * false when either date cannot be parsed.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.os.Bundle;

import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.domain.MarkMedia;
import com.melvenix.android.ui.activity.SetCalendarActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.event.AppLogger;
import app.util.IntentLauncher;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建日历
 *
 */
public class AddCalendarEventOperation extends BaseOperation {

    public AddCalendarEventOperation(Activity activity) {
        super(activity);
    }

    public static String calendarTitle = "";
    public static String calendarNotes = "";
    public static String calendarStartDate = "";
    public static String calendarEndDate = "";

    private boolean saveCalendarEvent() {
        MarkInfo calendarEvent = new MarkInfo();
        calendarEvent.title = calendarTitle;
        calendarEvent.titleDesc = calendarNotes;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The start string must match the full date-and-time pattern. A start value that lacks
            // the time part throws ParseException and the method returns false before anything is
            // launched.
            long createTime = sdf.parse(calendarStartDate).getTime();
            calendarEvent.createTime = createTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // The end string is parsed with a date-only pattern, so it yields midnight at the start of
        // that day. The parsed value goes into `updateTime`, while the start goes into
        // `createTime`.
        SimpleDateFormat sdfe = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long endTime = sdfe.parse(calendarEndDate).getTime();
            calendarEvent.updateTime = endTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        MarkMedia media = new MarkMedia();
        media.type = 1;
        media.text = calendarTitle;
        media.description = calendarNotes;
        calendarEvent.media = media;

        // The whole `MarkInfo` is passed as a serializable extra under the key that the calendar
        // screen reads.
        Bundle args = new Bundle();
        args.putSerializable("bundle_key_markinfo", calendarEvent);
        IntentLauncher.startActivityWithExtras(activity, SetCalendarActivity.class, args);
        return true;
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        // The request is marked async because the reply is sent later from the UI-thread runnable,
        // not on return from `handle`.
        response.setAsync(true);

        JSONObject param = request.getParams();
        AppLogger.log("addCalendarEvent:" + param.toString());

        // The shared static fields are cleared first so that a key missing from this request
        // cannot inherit a value from an earlier one. A missing `startDate` therefore stays an
        // empty string, which fails parsing and makes the reply false.
        calendarTitle = "";
        calendarNotes = "";
        calendarStartDate = "";
        calendarEndDate = "";

        try {
            if (param.has("title")) {
                calendarTitle = param.getString("title");
            }
            if (param.has("notes")) {
                calendarNotes = param.getString("notes");
            }
            if (param.has("startDate")) {
                calendarStartDate = param.getString("startDate");
            }
            // The end value is read from the key `end`.
            if (param.has("end")) {
                calendarEndDate = param.getString("end");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        runOnUi(new Runnable() {

            @Override
            public void run() {
                response.reply(saveCalendarEvent());
            }
        });
    }
}
