package com.galvonex.userdetail;

import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * An admin's editor of a colleague's card (Colleague_Info_PersonDetail); the tree holds no editor, so the screen is empty and returns nothing.
 */
public class EditColleagueInfoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        findViewById(R.id.tv_contact_list_empty).setVisibility(View.VISIBLE);
    }
}
