package com.galvonex.im.group.filter.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.galvonex.domain.GroupClassifyEntity;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Stands for the missing screen that puts a chat into one of the user's chat classes (a recommended
 * class from a link, or one of the user's own): a plain page that chooses nothing, so a caller
 * waiting for a result gets RESULT_CANCELED.
 */
public class GroupClassifySettingActivity extends SwipeBackActivity {

    /** A negative requestCode starts the page without waiting for a result. */
    public static void start(Activity activity, GroupClassifyEntity classify, String groupId, int requestCode) {
        Intent intent = new Intent(activity, GroupClassifySettingActivity.class);
        intent.putExtra("classify", classify);
        intent.putExtra("groupId", groupId);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
