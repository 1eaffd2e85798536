package com.galvonex.im.group;

import android.content.Context;
import android.content.Intent;

import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;

/**
 * The settings page of a group about to be created from the members handed in ("memberOpenIds");
 * only the debug list opens it, and the tree holds no body for it.
 */
public class CreateGroupSettingActivity extends SwipeBackActivity {

    public static Intent newIntent(Context context, ArrayList<String> memberOpenIds, String groupName) {
        return new Intent(context, CreateGroupSettingActivity.class)
                .putStringArrayListExtra("memberOpenIds", memberOpenIds)
                .putExtra("groupName", groupName);
    }
}
