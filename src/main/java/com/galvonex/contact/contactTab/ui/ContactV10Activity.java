package com.galvonex.contact.contactTab.ui;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The contacts page as a screen of its own: the contacts tab's fragment under a title bar with a
 * back button.
 */
public class ContactV10Activity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_v10);
        initActionBar(this);
        titleBar.setTopTitle(R.string.footer_menu_college);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contact_v10_content, new XTColleagueFragmentFeatureV10()).commit();
        }
    }
}
