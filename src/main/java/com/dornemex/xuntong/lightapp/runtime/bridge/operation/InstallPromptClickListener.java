/*
 * When the dialog button it is attached to is clicked, opens the prompt's URL with the owning
 * operation's activity.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.view.View;

import com.galvonex.utils.dialog.MyDialogBase;

import app.util.ResourceUtils;

class InstallPromptClickListener implements MyDialogBase.DialogClickListener {
    final InstallPromptRunnable runnable;

    @Override
    public void onClick(View v) {
        ResourceUtils.openUrl(runnable.operation.activity, runnable.url);
    }

    InstallPromptClickListener(InstallPromptRunnable runnable) {
        this.runnable = runnable;
    }
}
