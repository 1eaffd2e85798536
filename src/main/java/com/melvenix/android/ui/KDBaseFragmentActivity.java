package com.melvenix.android.ui;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.HBIS.yzj.R;
import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import permission.PermissionCallback;
import permission.PermissionConstants;

/**
 * App activity base: runtime permissions with a callback, and the layout's title bar
 * (R.id.titlebar), whose left button goes back.
 */
public class KDBaseFragmentActivity extends BaseFragmentActivity {
    private static final int REQUEST_STORAGE = 0x5702;

    protected TitleBar titleBar;

    public void requestRuntimePermissions(int requestCode, PermissionCallback callback, String... permissions) {
        requestPermissions(requestCode, callback, permissions);
    }

    public void requestStoragePermission(PermissionCallback callback) {
        requestRuntimePermissions(REQUEST_STORAGE, callback, PermissionConstants.STORAGE);
    }

    /**
     * Binds the title bar of the activity's layout and hands it to initTitleBar. Nothing happens
     * when the layout has none.
     */
    protected void initActionBar(final Activity activity) {
        titleBar = activity.findViewById(R.id.titlebar);
        if (titleBar == null) {
            return;
        }
        titleBar.setTopLeftClickListener(v -> activity.onBackPressed());
        initTitleBar();
    }

    /**
     * Per-screen title bar setup; titleBar is bound when this runs.
     */
    protected void initTitleBar() {
    }

    /**
     * Called by the link router before it opens another page from this screen; screens that keep
     * page state override it. Nothing by default.
     */
    public void resetState() {
    }

    /**
     * Paints the status bar with a colour resource.
     */
    public void setStatusBarBg(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
}
