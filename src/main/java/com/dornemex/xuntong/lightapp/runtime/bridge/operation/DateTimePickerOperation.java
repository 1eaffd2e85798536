/*
 * Parses the request into a pattern and a starting calendar, then on the main thread shows a date
 * dialog, a time dialog, or the date dialog followed by the time dialog. Both dialogs write into
 * the same calendar. answer formats it with the same pattern the value was parsed with, so the
 * page gets text back in the form it sent. The response is async, so it is sent only from answer
 * or from a cancel listener.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * dateTimePicker: the user picks a date ("date", yyyy-MM-dd), a time ("time", HH:mm) or both
 * ("datetime", yyyy-MM-dd HH:mm), starting from value; the page gets {value}. Cancelling
 * answers with a failure.
 */
public class DateTimePickerOperation extends BaseOperation {

    public DateTimePickerOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(JsRequest request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final String type = params == null ? "datetime" : params.optString("type", "datetime");
        // Any type other than date or time, including a missing one, means datetime.
        final String pattern = "date".equals(type) ? "yyyy-MM-dd" : "time".equals(type) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        // Locale.US keeps the digits ASCII, whatever the device locale is.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        final Calendar calendar = Calendar.getInstance();
        String value = params == null ? null : params.optString("value", null);
        if (value != null && !value.isEmpty()) {
            try {
                // parse reads from the start and ignores trailing text, so a datetime value works
                // for type date. A value that does not start in the pattern's shape fails at once,
                // with no dialog; a missing or empty value starts from now.
                calendar.setTime(format.parse(value));
            } catch (ParseException e) {
                response.fail("value does not match " + pattern);
                return;
            }
        }
        response.setAsync(true);
        runOnMainThread(() -> {
            if ("time".equals(type)) {
                pickTime(calendar, format, response);
            } else {
                // DatePicker months count from 0, as Calendar's do, so they pass straight in and
                // out.
                DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
                    calendar.set(year, month, day);
                    if ("date".equals(type)) {
                        answer(calendar, format, response);
                    } else {
                        pickTime(calendar, format, response);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Only a cancel, such as back or a touch outside, fails the call; choosing a date
                // goes on to answer or to the time dialog.
                dialog.setOnCancelListener(d -> response.fail("cancel"));
                dialog.show();
            }
        });
    }

    private void pickTime(final Calendar calendar, final SimpleDateFormat format, final JsResponse response) {
        TimePickerDialog dialog = new TimePickerDialog(activity, (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            answer(calendar, format, response);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setOnCancelListener(d -> response.fail("cancel"));
        dialog.show();
    }

    private static void answer(Calendar calendar, SimpleDateFormat format, JsResponse response) {
        try {
            response.success(new JSONObject().put("value", format.format(calendar.getTime())));
        } catch (Exception e) {
            response.fail(e.getMessage());
        }
    }
}
