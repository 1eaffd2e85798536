/*
 * Background task that starts once the user enters a picture verification code, sends that code
 * with an SMS request, and then reacts on the UI thread. doInBackground waits for the presenter's
 * account-state check and may repeat it. It then fetches a code key and token, and sends either
 * the login SMS request or the send-SMS-and-create-user request, chosen by presenter.isLoginMode.
 * Every server reply is stored in redirectUrl, and onSuccess reads the last one to decide whether
 * to close the dialog, show an account-exists or password-reset dialog, or refresh the picture
 * code.
 */
package account.login3;

import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.message.openserver.AccountStateRequest;
import com.dornemex.eas.eclite.message.openserver.AccountStateResponse;
import com.dornemex.eas.eclite.message.openserver.CodeKeyRequest;
import com.dornemex.eas.eclite.message.openserver.CodeKeyResponse;
import com.dornemex.eas.eclite.message.openserver.ForceNoticeResponse;
import com.dornemex.eas.eclite.message.openserver.SendSmsAndCreateUserRequest;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.RequestExecutor;
import com.galvonex.account.login.request.SendSmsLoginRequest;
import com.galvonex.account.login.view.VerifyByPictureCodeDialog;
import com.galvonex.utils.DeviceIdManager;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.web.ui.LightAppUIHelper;

import app.prefs.AppPrefs;
import async.AsyncRunner;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.ToastUtils;

class CheckCodeTask extends AsyncRunner.Task<String> {
    final PictureCodeListener pictureCodeListener;
    final VerifyByPictureCodeDialog dialog;
    final String codeId;
    final String code;
    /**
     * Holds whichever response arrived last (account-state, code-key or SMS), so onSuccess reports
     * the step that ended the flow.
     */
    BaseOpenResponse redirectUrl;
    /**
     * redirectUrl2 and tipMessage take the forceUrl and forceButtonMsg of the SMS response;
     * onSuccess uses them for the password-reset dialog's button.
     */
    String redirectUrl2;
    String tipMessage;
    /**
     * Despite its name, this holds the SMS response's remainCount, which onSuccess passes to the
     * presenter's listener.
     */
    int errorCode;

    /**
     * Runs when the background work throws: it closes the loading dialog and shows a failure toast
     * chosen by mode, leaving the picture-code dialog open.
     */
    @Override
    public void onError(String s, AbsException e) {
        LoadingDialogs.getInstance().dismiss();
        if (pictureCodeListener.presenter.isLoginMode) {
            ToastUtils.show(pictureCodeListener.presenter.activity9, pictureCodeListener.presenter.activity9.getString(R.string.toast_80));
        } else {
            ToastUtils.show(pictureCodeListener.presenter.activity9, pictureCodeListener.presenter.activity9.getString(R.string.toast_81));
        }

    }

    @Override
    public void doInBackground(String s) throws AbsException {
        // 等待帐号状态查询结束
        while (!pictureCodeListener.presenter.isCheckDone.get()){

        }
        // If the earlier check did not mark the account as registered, the account-state request
        // is repeated synchronously. A failed reply gets an error message chosen by mode and ends
        // the task, so onSuccess shows that message.
        if (!pictureCodeListener.presenter.isRegistered.get()) {
            // 查询用户帐号状态
            AccountStateRequest queryRequest = new AccountStateRequest();
            queryRequest.deviceId = DeviceIdManager.getInstance()
                    .getDeviceId();
            RequestExecutor.execute(queryRequest, redirectUrl = new AccountStateResponse());
            if (!redirectUrl.isOk()) {
                if (pictureCodeListener.presenter.isLoginMode) { // 登录
                    redirectUrl
                            .setError(ResourceUtils
                                    .getString(R.string.account_1));
                } else { // 注册
                    redirectUrl
                            .setError(ResourceUtils
                                    .getString(R.string.account_2));
                }
                return;
            }
        }

        String deviceId = DeviceIdManager.getInstance().getDeviceId();

        CodeKeyRequest request = new CodeKeyRequest();
        request.deviceId = deviceId;
        request.phone = pictureCodeListener.phone;
        // Sends the last saved update time; the reply's updateTime is saved back, and a non-empty
        // key replaces the saved key.
        request.updateTime = AppPrefs.getCodeKeyUpdateTime();
        RequestExecutor.execute(request, redirectUrl = new CodeKeyResponse());
        // If the code-key request fails, no SMS request is sent and onSuccess reports the code-key
        // failure.
        if (redirectUrl.isOk()) {
            String key = ((CodeKeyResponse) redirectUrl).key;
            String token = ((CodeKeyResponse) redirectUrl).token;
            AppPrefs.setCodeKeyUpdateTime(((CodeKeyResponse) redirectUrl).updateTime);
            if (!StringUtils3.isEmpty(key)) {
                AppPrefs.setCodeKeyUpdateKey(key);
            }
            if (pictureCodeListener.presenter.isLoginMode) {
                SendSmsLoginRequest loginRequest = new SendSmsLoginRequest();
                // An empty key in the reply falls back to the key saved by an earlier call.
                loginRequest.key = TextUtils.isEmpty(key) ? AppPrefs
                        .getCodeKeyUpdateKey() : key;
                loginRequest.phone = pictureCodeListener.phone;
                loginRequest.token = token;
                loginRequest.deviceId = deviceId;
                loginRequest.codeId = codeId;
                loginRequest.code = code;
                loginRequest.smsTemplate = pictureCodeListener.presenter.smsTemplate;
                RequestExecutor.execute(loginRequest, redirectUrl = new ForceNoticeResponse());

            } else {
                SendSmsAndCreateUserRequest request2 = new SendSmsAndCreateUserRequest();
                // The register request carries the same key as tokenPrefix, the token as
                // tokenSuffix and the device ID as uuidSource.
                request2.tokenPrefix = TextUtils.isEmpty(key) ? AppPrefs
                        .getCodeKeyUpdateKey() : key;
                request2.phone = pictureCodeListener.phone;
                request2.tokenSuffix = token;
                request2.uuidSource = deviceId;
                request2.codeId = codeId;
                request2.code = code;
                RequestExecutor.execute(request2, redirectUrl = new ForceNoticeResponse());
            }
            // Both branches store a ForceNoticeResponse, so these casts hold. The reply's flag
            // becomes the presenter's countryCode, which later sendSmsCode requests send.
            pictureCodeListener.presenter.countryCode = ((ForceNoticeResponse)redirectUrl).flag;
            errorCode = ((ForceNoticeResponse)redirectUrl).remainCount;
            redirectUrl2 = ((ForceNoticeResponse)redirectUrl).forceUrl;
            tipMessage = ((ForceNoticeResponse)redirectUrl).forceButtonMsg;
        }
    }

    /**
     * Runs after doInBackground returns normally and inspects the last response. Example: a reply
     * with error code 2020 closes the picture dialog and offers cancel or forgot-password, while
     * an unlisted error code refreshes the picture code and shows a toast.
     */
    @Override
    public void onSuccess(String s) {
        LoadingDialogs.getInstance().dismiss();
        int code  = redirectUrl.getErrorCode();
        if (!redirectUrl.isOk()) {
            String errmsg = redirectUrl.getError();
            // When the server gave no message, falls back to the generic message for the current
            // mode.
            if (TextUtils.isEmpty(errmsg)) {
                if (pictureCodeListener.presenter.isLoginMode) { // 登录
                    errmsg = ResourceUtils
                            .getString(R.string.account_1);
                } else { // 注册
                    errmsg = ResourceUtils
                            .getString(R.string.account_2);
                }
            }
            if (code == 2029 || code== 2020) {// 用户已存在
                dialog.dismiss();

                DialogUtils.showTwoButtonDialog(pictureCodeListener.presenter.activity9,
                        "",
                        pictureCodeListener.presenter.activity9.getString(R.string.mydialog_content_register_exist),
                        ResourceUtils.getString(R.string.btn_dialog_cancel), new CancelClickListener(this),
                        ResourceUtils.getString(R.string.account_3), new ForgetPasswordClickListener(this));
                return;
            }
            //需重新设置密码
            if (code == ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_NEED_MODIFY_PWD) {
                dialog.dismiss();
                // With a forceUrl, the dialog's button shows forceButtonMsg and opens that URL;
                // without one, a plain dialog with an OK button shows the message.
                if (!TextUtils.isEmpty(redirectUrl2)) {
                    DialogUtils.showConfigurableNormalDialog(pictureCodeListener.presenter.activity9, null, errmsg, tipMessage, view -> openRedirectUrl(view),
                            false,false);
                    return;
                }
                DialogUtils.showDefaultNormalDialog(pictureCodeListener.presenter.activity9, ResourceUtils.getString(R.string.account_51),
                        errmsg,
                        ResourceUtils.getString(R.string.btn_dialog_ok),
                        null);
            } else {
                // Other failures keep the dialog open with a fresh picture code so the user can
                // retry.
                dialog.refreshCode();
                ToastUtils.show(pictureCodeListener.presenter.activity9, errmsg);
            }
        } else {
            // On success, remainCount goes to the listener, the same call sendSmsCode makes when
            // no picture code is needed.
            dialog.dismiss();
            pictureCodeListener.presenter.listener.onVerifyResult(true,errorCode);
        }
    }

    /**
     * Opens forceUrl as a light-app page in the presenter's activity; used as the button action of
     * the password-reset dialog.
     */
    private void openRedirectUrl(View view) {
        LightAppUIHelper.goToUrl(pictureCodeListener.presenter.activity9, redirectUrl2);
    }

    CheckCodeTask(PictureCodeListener pictureCodeListener, VerifyByPictureCodeDialog dialog, String codeId, String code) {
        this.pictureCodeListener = pictureCodeListener;
        this.dialog = dialog;
        this.codeId = codeId;
        this.code = code;
    }
}
