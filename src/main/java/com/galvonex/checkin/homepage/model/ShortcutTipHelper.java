package com.galvonex.checkin.homepage.model;

import android.app.Activity;
import android.app.AlertDialog;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;

/**
 * The shortcut tip on a page that cannot host a dialog fragment: a plain dialog with the same text.
 */
public final class ShortcutTipHelper {

    private ShortcutTipHelper() {
    }

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(ResourceUtils.getString(R.string.checkin_homepage_setting_remain_shortcut))
                .setPositiveButton(ResourceUtils.getString(R.string.comm_str_know_it), null)
                .show();
    }
}
