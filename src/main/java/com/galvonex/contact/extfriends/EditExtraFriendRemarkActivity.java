package com.galvonex.contact.extfriends;

import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The editor of an external friend's remark fields (extra_friends_personid and the others); the tree holds no editor, so the screen is empty and returns nothing.
 */
public class EditExtraFriendRemarkActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        findViewById(R.id.tv_contact_list_empty).setVisibility(View.VISIBLE);
    }
}
