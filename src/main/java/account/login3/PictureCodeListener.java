/*
 * Receives the picture code entered in VerifyByPictureCodeDialog, shows a loading dialog and runs
 * a CheckCodeTask with the dialog, code ID and code, storing the task handle on the presenter. The
 * task and its forgot-password handler read the phone and country name kept here.
 */
package account.login3;

import com.HBIS.yzj.R;
import com.galvonex.account.login.view.VerifyByPictureCodeDialog;

import async.AsyncRunner;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;

class PictureCodeListener implements VerifyByPictureCodeDialog.OnCodeInputListener {
    final PhoneRegisterPresenter presenter;
    final String phone;
    final String countryName;

    @Override
    public void onCodeInput(VerifyByPictureCodeDialog dialog, String codeId, String code) {
        LoadingDialogs.getInstance().showLoading(presenter.activity9, ResourceUtils
                .getString(R.string.dialog_msg_loading), true, false);
        presenter.taskHandle = AsyncRunner.execute(null, new CheckCodeTask(this,dialog,codeId,code));

    }

    PictureCodeListener(PhoneRegisterPresenter phoneRegisterPresenter, String phone, String countryName) {
        this.presenter = phoneRegisterPresenter;
        this.phone = phone;
        this.countryName = countryName;
    }
}
