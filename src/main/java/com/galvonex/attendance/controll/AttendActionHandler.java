/*
 * Declares the actions an attendance screen hands to its host: opening share links and detail
 * pages, checking and showing relocation, showing record and sign details, and reporting the
 * current state as an int.
 */
package com.galvonex.attendance.controll;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galvonex.attendance.data.ClockInData;
import com.galvonex.attendance.data.SAttendSign;

public interface  AttendActionHandler {
    void openShareLink(Context context, String code, String accessToken, String title);

    int getCurrentState();

    void openDetailPage(Activity context, String url, String title, String key);

    void showRelocateView(Activity activity, View view);

    boolean canRelocate(Activity activity);

    void showRecordDetail(Activity activity, ClockInData clockData);

    void showSignDetail(Activity activity, SAttendSign signItemData);
}
