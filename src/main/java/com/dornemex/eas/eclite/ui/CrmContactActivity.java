package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The customer contacts (CRM) entry of the contacts tab; the tree holds no customer data, so the list stays empty.
 */
public class CrmContactActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        findViewById(R.id.tv_contact_list_empty).setVisibility(View.VISIBLE);
    }
}
