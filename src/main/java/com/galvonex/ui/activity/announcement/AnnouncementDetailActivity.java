/*
 * Starts the announcement screen with the group and notice ids as extras; onCreate shows a fixed
 * layout and reads neither extra.
 */
package com.galvonex.ui.activity.announcement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * One announcement of a group (groupId, noticeId), opened from a link.
 */
public class AnnouncementDetailActivity extends SwipeBackActivity {

    public static void start(Context context, String groupId, String noticeId) {
        Intent intent = new Intent(context, AnnouncementDetailActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noticeId", noticeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
