package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.domain.MarkInfo;

import app.util.CalendarUtil;

/**
 * Adds the mark passed under "bundle_key_markinfo" to the phone's calendar: the calendar's editor
 * opens with the event filled in; once it is saved the new event is bound to the mark.
 */
public class SetCalendarActivity extends Activity {
    private static final int REQUEST_ADD_EVENT = 1;

    private MarkInfo mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = (MarkInfo) getIntent().getSerializableExtra("bundle_key_markinfo");
        if (mark == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            CalendarUtil.addEventForResult(this, mark.changeToCalendarModel(), REQUEST_ADD_EVENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ADD_EVENT) {
            return;
        }
        if (resultCode == RESULT_OK) {
            CalendarUtil.bindLatestEvent(this, mark);
        }
        finish();
    }
}
