/*
 * Handles the cancel button of the account-exists dialog that CheckCodeTask shows; it keeps the
 * task but takes no action of its own on click.
 */
package account.login3;

import android.view.View;

import com.galvonex.utils.dialog.MyDialogBase;

class CancelClickListener implements MyDialogBase.DialogClickListener {
    final CheckCodeTask checkCodeTask;

    @Override
    public void onClick(View view) {

    }

    CancelClickListener(CheckCodeTask checkCodeTask) {
        this.checkCodeTask = checkCodeTask;
    }
}
