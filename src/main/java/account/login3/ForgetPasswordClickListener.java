/*
 * Handles the forgot-password button of the account-exists dialog shown by CheckCodeTask. It opens
 * ECRegisterRealActivity with the phone number and country name from the task's
 * PictureCodeListener, marked as a login password reset from "PWDERROR", and applies a
 * slide-in-from-right transition on the presenter's activity.
 */
package account.login3;

import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.utils.dialog.MyDialogBase;

import app.util.IntentLauncher;

class ForgetPasswordClickListener implements MyDialogBase.DialogClickListener {
    final CheckCodeTask checkCodeTask;

    @Override
    public void onClick(View view) {
        Bundle extra = new Bundle();
        extra.putBoolean("isLoginForget", true);
        extra.putString("fromWhere",
                "PWDERROR");
        extra.putString("extra_phone_no",
                checkCodeTask.pictureCodeListener.phone);
       extra.putString("extra_country_name",checkCodeTask.pictureCodeListener.countryName);
        IntentLauncher.startActivityWithExtras(checkCodeTask.pictureCodeListener.presenter.activity9,
                ECRegisterRealActivity.class, extra);
        checkCodeTask.pictureCodeListener.presenter.activity9.overridePendingTransition(R.anim.activity_in_from_right,
                R.anim.hold);
    }

    ForgetPasswordClickListener(CheckCodeTask checkCodeTask) {
        this.checkCodeTask = checkCodeTask;
    }
}
