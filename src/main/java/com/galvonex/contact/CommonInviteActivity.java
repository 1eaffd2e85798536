package com.galvonex.contact;

import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Inviting colleagues, from the contacts tab's title; the tree holds no invite flow, so the screen is empty.
 */
public class CommonInviteActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        findViewById(R.id.tv_contact_list_empty).setVisibility(View.VISIBLE);
    }
}
