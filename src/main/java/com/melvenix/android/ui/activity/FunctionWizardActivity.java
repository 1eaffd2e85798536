package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/** The function wizard page that the debug list opens; the tree holds no body for it. */
public class FunctionWizardActivity extends SwipeBackActivity {
}
