/*
 * Drives phone sign-up and SMS login on top of LoginPresenter. checkAccountState queries the
 * account state in the background and sets the isCheckDone and isRegistered flags that
 * CheckCodeTask waits on. sendSmsCode requests an SMS code; when the server asks for a picture
 * code, it opens VerifyByPictureCodeDialog, whose PictureCodeListener starts a CheckCodeTask.
 * Successful sends report the remaining count to the VerifyResultListener, so setListener must be
 * called first. verifyCodeAndRegister and verifyCheckCode check the entered SMS code and open the
 * set-password screen.
 */
package account.login3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.message.openserver.AccountStateRequest;
import com.dornemex.eas.eclite.message.openserver.AccountStateResponse;
import com.dornemex.eas.eclite.message.openserver.ForceNoticeResponse;
import com.dornemex.eas.eclite.message.openserver.SendSmsCodeRequest;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.RequestSender;
import com.galvonex.account.domain.SmsTemplate;
import com.galvonex.account.login.activity.ECSetPwdActivity;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.account.login.request.LoginRequest;
import com.galvonex.account.login.view.VerifyByPictureCodeDialog;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.request.PhoneSMSCheckCodeRequest;
import com.galvonex.request.VerifyCheckCodeAndActiveUserRequest;
import com.galvonex.utils.DeviceIdManager;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;

import java.util.concurrent.atomic.AtomicBoolean;

import account.login.LoginPresenter;
import callback.ResponseCallback;
import app.util.ActivityUtils;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import crypto.PasswordEncoder;

public class PhoneRegisterPresenter extends LoginPresenter{

    private String phoneNumber;
    private String checkCode;

    private  String verifyCode;

    /**
     * Handle returned by AsyncRunner for the CheckCodeTask that PictureCodeListener started most
     * recently.
     */
    int taskHandle;
    /**
     * Typed as FragmentActivity so the picture-code dialog can use its support fragment manager;
     * the package's listeners and task read it directly.
     */
    FragmentActivity activity9;
    VerifyResultListener listener;
    SmsTemplate smsTemplate;
    /**
     * Sent with each SMS-code request; CheckCodeTask overwrites it with the flag from its SMS
     * response.
     */
    String countryCode;

    /**
     * These are atomic because the account-state callback writes them while CheckCodeTask reads
     * them on its background thread.
     */
    AtomicBoolean isRegistered = new AtomicBoolean(false);
    AtomicBoolean isCheckDone = new AtomicBoolean(false);
    // 默认是注册操作， true 登录
    boolean isLoginMode = false;

    public PhoneRegisterPresenter(FragmentActivity activity){
        super(activity);
        this.activity9 = activity;
    }

    /**
     * Opens ECSetPwdActivity with the stored phoneNumber and checkCode, so both must already be
     * set; from is passed as "lname".
     */
    private void goToSetPassword(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("lname", from);
        bundle.putString("mPhone", phoneNumber);
        bundle.putString("mCheckCode", checkCode);
        bundle.putString("action", "register");

        IntentLauncher.startActivityWithExtras(activity9,
                ECSetPwdActivity.class, bundle);
        activity9.overridePendingTransition(R.anim.activity_in_from_right,
                R.anim.hold);
    }


    @Override
    public void start() {

    }

    /**
     * Checks the SMS code for phoneNumber. A passed check replaces checkCode with the value the
     * server returns before the set-password screen opens, and callbacks are skipped once the
     * activity has finished.
     */
    private void verifyCheckCode(String checkCode){
        PhoneSMSCheckCodeRequest request = new PhoneSMSCheckCodeRequest(
                phoneNumber, checkCode, new com.galvonex.networksdk.network.Response.ResponseListener<PhoneSMSCheckCodeRequest.ValiCheckCodeResult>() {

            @Override
            protected boolean isCanceled() {
                return ActivityUtils.isActivityFinished(activity9);
            }

            @Override
            protected void onFail(NetworkException networkException) {
                LoadingDialogs.getInstance().dismiss();
                ResourceUtils.showToast(networkException.getErrorMessage());
            }

            @Override
            protected void onSuccess(PhoneSMSCheckCodeRequest.ValiCheckCodeResult valiCheckCodeResult) {
                LoadingDialogs.getInstance().dismiss();
                if (valiCheckCodeResult.isCheckSuccess()) {
                    PhoneRegisterPresenter.this.checkCode = valiCheckCodeResult.getCheckCode();
                        goToSetPassword("set");

                } else {
                    ResourceUtils.showToast(ResourceUtils.getString(R.string.unknow_error_retry));
                }


            }
        });
        NetManager.getInstance().sendRequest(request);
    }


    /**
     * Only request code 1 is handled. Both buttons verify verifyCode, the code last entered in
     * verifyCodeAndRegister; the ok button shows a loading dialog first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            try {
                DialogUtils.showTwoButtonDialog(activity9,
                        null,
                        ResourceUtils
                                .getString(R.string.account_4),
                        ResourceUtils.getString(R.string.btn_dialog_cancel), new MyDialogBase.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                verifyCheckCode(verifyCode);
                            }
                        },
                        ResourceUtils.getString(R.string.btn_dialog_ok), new MyDialogBase.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                LoadingDialogs.getInstance().showLoading(activity9,
                                        ResourceUtils
                                                .getString(R.string.account_5),
                                        true, false);
                                verifyCheckCode(verifyCode);
                            }
                        });
            } catch (Exception e) {
            }

        }
    }

    /**
     * showNow attaches the dialog at once; each call creates a new PictureCodeListener bound to
     * the given phone and country name.
     */
    public void showPictureCodeDialog(String phone,String countryName) {

        VerifyByPictureCodeDialog.newInstance().setOnCodeInputListener(new PictureCodeListener(this,phone,countryName))
        .showNow(activity9.getSupportFragmentManager(), VerifyByPictureCodeDialog.TAG);

    }

    /**
     * Runs asynchronously. The flags change only if the activity is still alive when the reply
     * arrives, and isRegistered becomes true only for an OK reply.
     */
    public void checkAccountState(){
        AccountStateRequest request = new AccountStateRequest();
        request.deviceId = DeviceIdManager.getInstance().getDeviceId();
        RequestSender.send(request,new AccountStateResponse(),new ResponseCallback<BaseOpenResponse>(){
            @Override
            public void onResponse(BaseOpenResponse result) {
                if(ActivityUtils.isActivityFinished(activity9)){
                    return;
                }
                isCheckDone.set(true);
                if(result.isOk()){
                   isRegistered.set(true);
                }
            }
        });
    }
    /**
     * Stores phone as phoneNumber before sending. Error 100035 means a picture code is required,
     * so the picture dialog opens instead of a toast; other errors show the server's message.
     */
    public void sendSmsCode(final String key,String phone,String countryName){
        phoneNumber = phone;
        SendSmsCodeRequest request = new SendSmsCodeRequest();
        request.countryCode = countryCode;
        request.phone = phone;
        request.key = key;
        request.smsTemplate = smsTemplate;
        RequestSender.sendForActivity(activity9, request,new ForceNoticeResponse(),new ResponseCallback<BaseOpenResponse>(){
            @Override
            public void onResponse(BaseOpenResponse response) {

                if(!response.isOk()){
                    if (100035 == response.getErrorCode()) {
                        showPictureCodeDialog(phone,countryName);
                    } else {
                        ResourceUtils.showToast(response.getError());
                    }

                }else {
                    // 发送短信验证码成功了，开始计时
                    int remianCount = ((ForceNoticeResponse)response).remainCount;
                    listener.onVerifyResult(true,remianCount);
                }
            }
        });
    }

    /**
     * Shows a wait dialog and stores the phone and code for the later steps and for the dialog in
     * onActivityResult. It then sends an activation request whose password PasswordEncoder derives
     * from the phone and code; success sets LoginRequest.isRedirect before opening the
     * set-password screen.
     */
    public void verifyCodeAndRegister(String phone, String checkCode, boolean flag) {
        LoadingDialogs.getInstance().showWait(activity9, activity9.getString(R.string.contact_please_wait));
       phoneNumber = phone;
        this.checkCode = checkCode;
        verifyCode = checkCode;
        ActivityUtils.hideSoftInput(activity9);
        String newPsd = PasswordEncoder.encode(phone, this.checkCode);
        VerifyCheckCodeAndActiveUserRequest request = new VerifyCheckCodeAndActiveUserRequest(true, new com.galvonex.networksdk.network.Response.ResponseListener<BaseLoginRequest.LoginResult>() {
            @Override
            protected void onSuccess(BaseLoginRequest.LoginResult loginResult) {
                LoadingDialogs.getInstance().dismiss();
                LoginRequest.isRedirect = true;
                goToSetPassword("set");
            }

            @Override
            protected void onFail(NetworkException networkException) {
                LoadingDialogs.getInstance().dismiss();
                ResourceUtils.showToast(networkException.getErrorMessage());
            }
        });
        request.setParams(phone, newPsd);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Set this before any SMS send can succeed, because sendSmsCode and CheckCodeTask both call
     * the listener without a null check.
     */
    public void setListener(VerifyResultListener listener) {
        this.listener = listener;
    }

    /**
     * The default, false, selects registration; true makes CheckCodeTask use the login SMS request
     * and login error texts.
     */
    public void setLoginMode(boolean loginMode) {
        isLoginMode = loginMode;
    }

    /**
     * Sent with SMS-code and login SMS requests; the register request in CheckCodeTask does not
     * carry it.
     */
    public void setSmsTemplate(SmsTemplate smsTemplate){
        this.smsTemplate = smsTemplate;
    }


}
