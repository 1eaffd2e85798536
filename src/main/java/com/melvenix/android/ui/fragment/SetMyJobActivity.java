package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * A person's roles (intent_roleinfo_data); the tree holds no role editor, so the screen is empty.
 */
public class SetMyJobActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        findViewById(R.id.tv_contact_list_empty).setVisibility(View.VISIBLE);
    }
}
