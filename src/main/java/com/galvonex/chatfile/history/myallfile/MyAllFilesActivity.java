package com.galvonex.chatfile.history.myallfile;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The files that one person shared in a chat (extras groupId, userId, userName), opened from the
 * file preview's sharer.
 */
public class MyAllFilesActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
    }
}
