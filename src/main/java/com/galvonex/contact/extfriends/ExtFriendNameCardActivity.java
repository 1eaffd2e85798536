package com.galvonex.contact.extfriends;

import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * An external friend's name card (EXTRA_PERSON_INFO); the tree holds no name card screen, so the
 * screen is empty.
 */
public class ExtFriendNameCardActivity extends SwipeBackActivity {

    public static final String EXTRA_PERSON_INFO = "extra_person_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        findViewById(R.id.tv_contact_list_empty).setVisibility(View.VISIBLE);
    }
}
