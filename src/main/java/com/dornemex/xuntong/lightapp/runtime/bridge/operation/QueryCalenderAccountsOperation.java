/*
 * Asks for READ_CALENDAR, then reads every calendar through the CalendarContract provider and
 * lists them under "accounts".
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;

import org.json.JSONArray;
import org.json.JSONObject;

import jsapi.PermissionAware;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** queryCalenderAccounts: the calendars on the device, to add events to (addCalendarEvent). */
public class QueryCalenderAccountsOperation extends BaseOperation implements PermissionAware {

    public QueryCalenderAccountsOperation(Activity activity) {
        super(activity);
    }

    @Override
    public String[] requestPermission() {
        // Only READ_CALENDAR is requested, because the query only reads.
        return new String[]{Manifest.permission.READ_CALENDAR};
    }

    @Override
    public boolean onPermissionResult(String[] denied) {
        // Returns false whatever set of permissions was denied.
        return false;
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONArray accounts = new JSONArray();
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE};
        // Try-with-resources closes the cursor even when a put throws.
        try (Cursor cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                projection, null, null, null)) {
            // A null cursor ends the loop at once, so the page gets an empty array.
            while (cursor != null && cursor.moveToNext()) {
                // The column indices follow the projection order: 0 is _ID, 1 the display name, 2
                // the account name and 3 the account type. Two calendars give an array of two
                // objects.
                accounts.put(new JSONObject()
                        .put("id", cursor.getLong(0))
                        .put("name", cursor.getString(1))
                        .put("accountName", cursor.getString(2))
                        .put("accountType", cursor.getString(3)));
            }
        }
        response.setData(new JSONObject().put("accounts", accounts));
    }
}
