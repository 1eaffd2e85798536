package com.galvonex.im.forward.activity;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Picks the chats that forwarded or shared content goes to (extras set by the sharing code).
 */
public class ForwardingSelectActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
