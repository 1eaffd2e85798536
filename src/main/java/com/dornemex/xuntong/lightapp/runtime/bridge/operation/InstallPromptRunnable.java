/*
 * Shows a two-button dialog built from string resources, using the operation's activity. The
 * cancel button has no listener, and the OK button opens the stored url through
 * InstallPromptClickListener.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import com.HBIS.yzj.R;
import com.galvonex.utils.dialog.DialogUtils;

import app.util.ResourceUtils;

class InstallPromptRunnable implements Runnable {
    /**
     * Package-private so InstallPromptClickListener can read both fields.
     */
    final UrlSchemeOperation operation;

    final String url;

    @Override
    public void run() {
        DialogUtils.showDialog(operation.activity,
                ResourceUtils.getString(R.string.setting_dialog_update_index_title),
                ResourceUtils.getString(R.string.not_install_format_need_2_install) + ResourceUtils.getString(R.string.not_install_format_need_2_install_after),
                ResourceUtils.getString(R.string.cancel), null, ResourceUtils.getString(R.string.btn_dialog_ok), new InstallPromptClickListener(this));
    }

    InstallPromptRunnable(UrlSchemeOperation operation, String url) {
        this.operation = operation;
        this.url = url;
    }
}
