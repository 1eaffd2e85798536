package com.galvonex.im.group.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * A request to join a group, for its admin to approve.
 */
public class GroupInviteDetailActivity extends SwipeBackActivity {

    public static Intent createIntent(Context context, String requestId) {
        Intent intent = new Intent(context, GroupInviteDetailActivity.class);
        intent.putExtra("requestid", requestId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
