package com.galvonex.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/** The desktop login status page that the debug list opens; the tree holds no body for it. */
public class DesktopLoginStatusActivity extends SwipeBackActivity {
}
