package com.galvonex.chatfile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * A group's files page, opened for a group ("groupId"), with whether the user manages it ("isManager")
 * and the tab and source the opener asks for. Its content is the group files part's.
 */
public class GroupFileMainActivity extends SwipeBackActivity {

    public static void start(Activity activity, String groupId, boolean isManager, int tab, int from) {
        activity.startActivity(new Intent(activity, GroupFileMainActivity.class).putExtra("groupId", groupId)
                .putExtra("isManager", isManager).putExtra("tab", tab).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.group_file);
        setContentView(R.layout.shell_page);
    }
}
