/*
 * Sends and checks the verification codes of the phone-based account flows, choosing the server
 * calls by a type string: from_3td, register, forget, trust, twoFactorAuth or active.
 * requestVerifyCode starts a flow by asking for a code; for forget it first shows an image-code
 * dialog. dispatchVerify later checks the entered code and continues to login, account binding,
 * activation or the activity's success hook. Results go to the VerifyView, to the inherited
 * loginView or to an ECVerificationCodeActivity. The dialog and verifyImageCode share captchaKey,
 * so the key sent is the one from the latest successful refresh.
 */
package account.login2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.message.openserver.BindThirdPartyRequest;
import com.dornemex.eas.eclite.message.openserver.BindThirdPartyResponse;
import com.dornemex.eas.eclite.message.openserver.CaptchaKeyRequest;
import com.dornemex.eas.eclite.message.openserver.CaptchaKeyResponse;
import com.dornemex.eas.eclite.message.openserver.CheckImageCodeRequest;
import com.dornemex.eas.eclite.message.openserver.SendCodeRequest;
import com.dornemex.eas.eclite.message.openserver.SendTrustCodeRequest;
import com.dornemex.eas.eclite.message.openserver.SendTrustCodeResponse;
import com.dornemex.eas.eclite.message.openserver.SimpleOpenResponse;
import com.dornemex.eas.eclite.message.openserver.VerifySmsCodeRequest;
import com.dornemex.eas.eclite.support.net.NetCalls;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.UrlConfig;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.account.login.request.LoginRequest;
import com.galvonex.account.login.request.VerifySmsCodeAndActiveLoginNameRequest;
import com.galvonex.contact.services.model.Flag;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.PhoneSMSCheckCodeRequest;
import com.galvonex.request.UpdatePhoneAccountRequest;
import com.galvonex.request.VerifyCheckCodeAndActiveUserRequest;
import com.galvonex.request.VerifyCodeRequest;
import com.galvonex.utils.DbMigrationChecker;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.utils.dialog.MyDialogBtnEdit;

import account.login.LoginPresenter;
import app.util.ActivityUtils;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.SchemeRouter;
import app.util.StringUtils3;
import app.util.ToastUtils;
import callback.ResponseCallback;
import config.AppConstants;
import config.CacheCounter;
import crypto.PasswordEncoder;
import dialogs.DialogFactory;
import image.ImageLoader;
import image.ImageLoadListener;
import loader.DataLoader;
import account.AccountHelper;
import extgroup.ExtGroupSwitch;
import settings.AppSettings;
import settings.SettingsStore;
import wechat.WechatAuthManager;

/**
 * Description : 校验验证码
 */

public class PhoneVerifyPresenter extends LoginPresenter {
    /**
     * Receives errors and check codes, so it must be set before any request returns because the
     * callbacks call it directly.
     */
    private VerifyView view;
    /**
     * The Activity passed to the constructor, used for the instanceof checks, a string lookup and
     * image loading.
     */
    private Activity activity2;
    /**
     * Written by refreshCaptcha on each successful key response and sent by verifyImageCode. It
     * stays null until the first refresh succeeds.
     */
    private String captchaKey;

    public PhoneVerifyPresenter(Activity activity) {
        super(activity);
        this.activity2 = activity;
    }

    public void setView(VerifyView view) {
        this.view = view;
    }

    /**
     * Sends the phone, the current captchaKey and the typed image code. The second argument, which
     * requestVerifyCode fills with its verificationCode, becomes the request's code. On success
     * loginView is told the code was sent.
     */
    private void verifyImageCode(String imgKey, String url) {
        CheckImageCodeRequest request = new CheckImageCodeRequest();
        request.phone = phone;
        request.captchaKey = captchaKey;
        request.imageCode = imgKey;
        request.code = url;
        NetCalls.sendRequest(activity, request, new SimpleOpenResponse(), new ResponseCallback<BaseOpenResponse>() {

            @Override
            public void onResult(BaseOpenResponse result) {
                if (!result.isOk()) {
                    view.showError(result.getError());
                } else {
                    loginView.onCodeSent();
                }
            }
        });
    }

    /**
     * Fetches a new captcha key and loads its image into the dialog, with the loading view shown
     * meanwhile. A failed key request, a failed image load and a finished image load all hide the
     * loading view and show the image view again. The exception is a successful key response after
     * the activity is destroyed, which returns without touching the dialog.
     */
    private void refreshCaptcha(MyDialogBtnEdit dialog) {
        CaptchaKeyRequest request = new CaptchaKeyRequest();
        dialog.getLoadingView().setVisibility(View.VISIBLE);
        dialog.getCodeImageView().setVisibility(View.INVISIBLE);
        NetCalls.sendRequestGlobal(request, new CaptchaKeyResponse(), new ResponseCallback<BaseOpenResponse>() {

            @Override
            public void onResult(BaseOpenResponse object) {
                if (object.isOk()) {
                    // Checked only once the key arrives, because the activity can be destroyed
                    // while the request is in flight.
                    if (ActivityUtils.isDestroyed(activity)) {
                        return;
                    }
                    captchaKey = ((CaptchaKeyResponse) object).captchaKey;
                    // The image URL is the base URL followed by the resource template filled in
                    // with the new key.
                    String url = UrlConfig.getBaseUrl(3) + activity.getResources().getString(R.string.getcode_image_url, captchaKey);
                    ImageLoader.displayImage(activity2, url, dialog.getCodeImageView(), R.drawable.login_tip_refresh, new ImageLoadListener() {

                        @Override
                        public void onLoadFailed(String imageUri, View view) {
                            dialog.getLoadingView().setVisibility(View.GONE);
                            dialog.getCodeImageView().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            dialog.getLoadingView().setVisibility(View.GONE);
                            dialog.getCodeImageView().setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadStarted(String imageUri, View view) {
                            dialog.getLoadingView().setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    dialog.getLoadingView().setVisibility(View.GONE);
                    dialog.getCodeImageView().setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 验证注册码
     */
    private void verifyRegisterCode(String code) {
        // The SMS code is encoded with the phone, as if it were a password, the same way the other
        // code checks in this class do.
        String password = PasswordEncoder.encode(phone, code);
        VerifyCheckCodeAndActiveUserRequest request = new VerifyCheckCodeAndActiveUserRequest(false,
                new Response.ResponseListener<BaseLoginRequest.LoginResult>() {

                    @Override
                    protected void onSuccess(BaseLoginRequest.LoginResult result) {
                        // Set before loginAfterActivation so the login that follows sees it;
                        // verifyActiveCode does the same.
                        LoginRequest.isRedirect = true;
                        loginAfterActivation();
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                        view.showRequestError(error.getErrorCode(), error.getErrorMessage());
                    }
                });
        request.setParams(phone, password);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 验证激活时的验证码
     */
    private void verifyActiveCode(String code) {
        String password = PasswordEncoder.encode(phone, code);
        VerifySmsCodeAndActiveLoginNameRequest request = new VerifySmsCodeAndActiveLoginNameRequest(
                new Response.ResponseListener<BaseLoginRequest.LoginResult>() {

                    @Override
                    protected void onSuccess(BaseLoginRequest.LoginResult result) {
                        LoginRequest.isRedirect = true;
                        loginAfterActivation();
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                        view.showRequestError(error.getErrorCode(), error.getErrorMessage());
                    }
                });
        request.setParams(phone, password);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 绑定微信
     */
    private void bindWechatAccount(final String type, String code, String second, String accessToken,
                                   String expiresIn) {
        // dispatchVerify forwards its own second, third and fourth arguments here as openId,
        // accessToken and expiresIn. The code is encoded with the phone.
        BindThirdPartyRequest req = new BindThirdPartyRequest();
        req.appId = WechatAuthManager.appId;
        req.phone = phone;
        req.clientId = AppConstants.CLIENT_ID;
        req.code = PasswordEncoder.encode(req.phone, code);
        req.openId = second;
        req.accessToken = accessToken;
        req.expiresIn = expiresIn;
        NetCalls.sendRequest(activity, req, new BindThirdPartyResponse(), new ResponseCallback<BaseOpenResponse>() {
            @Override
            public void onResult(BaseOpenResponse result) {
                // The loading dialog is dismissed for every result, before the result is examined.
                LoadingDialogs.getInstance().dismiss();

                if (result.isOk()) {
                    // dispatchVerify only calls this with type from_3td, so on success it logs in
                    // with the stored WeChat auth id and token and the phone just bound.
                    if ("from_3td".equals(type)) {
                        loginWithThirdParty(WechatAuthManager.authId, WechatAuthManager.authToken, "WECHAT", null, "0", phone);
                    }
                } else {
                    view.showRequestError(result.getErrorCode(), result.getError());
                }
            }
        });

    }

    /**
     * 身份验证
     */
    private void verifyTwoFactorCode(String code) {
        // The server answers with a Flag. A true value finishes login with the cached credentials,
        // and a false one shows a fixed message with code 0. A network failure shows the server's
        // code and message.
        VerifyCodeRequest request = new VerifyCodeRequest(new Response.ResponseListener<Flag>() {

            @Override
            protected void onSuccess(Flag result) {
                if (result.getSuccess()) {
                    finishLogin();
                } else {
                    view.showRequestError(0, "验证码错误!");
                }
            }

            @Override
            protected void onFail(NetworkException error) {
                view.showRequestError(error.getErrorCode(), error.getErrorMessage());
            }
        });
        String password = PasswordEncoder.encode(phone, code);
        request.setParams(phone, password);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 进行验证
     */
    public void dispatchVerify(String type, String verificationCode, String second, String third, String fourth) {
        // Types are compared with the literal first, so a null type reaches the final branch.
        // from_3td checks the SMS code and binds the account only if that check passes.
        if ("from_3td".equals(type)) {
            String password = PasswordEncoder.encode(phone, verificationCode);

            VerifySmsCodeRequest request = new VerifySmsCodeRequest();
            request.phone = phone;
            request.code = password;
            NetCalls.sendRequest(activity, request, new SimpleOpenResponse(),
                    new ResponseCallback<BaseOpenResponse>() {

                        @Override
                        public void onResult(BaseOpenResponse object) {
                            if (!object.isOk()) {
                                view.showRequestError(object.getErrorCode(), object.getError());
                                return;
                            }
                            bindWechatAccount(type, verificationCode, second, third, fourth);
                        }
                    });

        } else if ("register".equals(type)) {
            // Register and active each verify and activate in one request, then log in again.
            verifyRegisterCode(verificationCode);

        } else if ("forget".equals(type)) {
            // Forget only checks the SMS code, and the activity decides what follows through
            // onVerifySuccess. On success with any other activity, nothing further happens.
            String password = PasswordEncoder.encode(phone, verificationCode);

            VerifySmsCodeRequest request = new VerifySmsCodeRequest();
            request.phone = phone;
            request.code = password;
            NetCalls.sendRequest(activity, request, new SimpleOpenResponse(),
                    new ResponseCallback<BaseOpenResponse>() {

                        @Override
                        public void onResult(BaseOpenResponse object) {
                            if (!object.isOk()) {
                                view.showRequestError(object.getErrorCode(), object.getError());
                                return;
                            }
                            if (activity2 instanceof ECVerificationCodeActivity) {
                                ((ECVerificationCodeActivity) activity2).onVerifySuccess();
                            }

                        }
                    });

        } else if ("trust".equals(type)) {
            // Trust updates the phone account with the device marked reliable.
            updatePhoneAccount(verificationCode, true);

        } else if ("twoFactorAuth".equals(type)) {
            verifyTwoFactorCode(verificationCode);

        } else if ("active".equals(type)) {
            verifyActiveCode(verificationCode);

        } else {
            // Any other type, null included, reports success to the activity with no server check.
            if (activity2 instanceof ECVerificationCodeActivity) {
                ((ECVerificationCodeActivity) activity2).onVerifySuccess();
            }
        }
    }

    /**
     * Asks for a code for the given type. Success for from_3td, forget (after the image-code
     * dialog), trust and twoFactorAuth is reported through loginView.onCodeSent. register and
     * active go through the inherited activation calls, and a type not listed does nothing.
     */
    public void requestVerifyCode(final String verificationCode, final String type, String second, String third) {
        if ("from_3td".equals(type)) {
            SendCodeRequest sendCodeRequest = new SendCodeRequest();
            sendCodeRequest.type = WechatAuthManager.authType;
            sendCodeRequest.phone = phone;
            sendCodeRequest.code = verificationCode;
            sendCodeRequest.appId = WechatAuthManager.appId;
            NetCalls.sendRequest(activity, sendCodeRequest, new SimpleOpenResponse(),
                    new ResponseCallback<BaseOpenResponse>() {

                        @Override
                        public void onResult(BaseOpenResponse object) {
                            if (!object.isOk()) {
                                view.showError(object.getError());
                            } else {
                                loginView.onCodeSent();
                            }
                        }
                    });

        } else if ("forget".equals(type)) {
            // Confirming sends the clicked button's tag, cast to String, as the image code.
            // Tapping the image loads a new one, and the first image is loaded right away below.
            final MyDialogBtnEdit d = DialogFactory.showEditDialog(activity, null, ResourceUtils.getString(R.string.input_pic_check_code), "", ResourceUtils.getString(R.string.cancel), null,
                    ResourceUtils.getString(R.string.contact_makesure), new MyDialogBase.DialogClickListener() {

                        @Override
                        public void onClick(View button) {
                            String imgKey = (String) button.getTag();
                            verifyImageCode(imgKey, verificationCode);
                        }
                    }, false);
            d.getCodeImageView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshCaptcha(d);
                }
            });
            refreshCaptcha(d);

        } else if ("trust".equals(type) || "twoFactorAuth".equals(type)) {
            // trust and twoFactorAuth share one request carrying the current account id, sent
            // without the activity.
            SendTrustCodeRequest request = new SendTrustCodeRequest();
            request.accountId = AppSettings.getInstance().getAccountId();
            request.phone = phone;
            request.code = verificationCode;
            NetCalls.sendRequestGlobal(request, new SendTrustCodeResponse(), new ResponseCallback<BaseOpenResponse>() {
                @Override
                public void onResult(BaseOpenResponse object) {
                    if (object.isOk()) {
                        loginView.onCodeSent();
                    } else {
                        view.showError(object.getError());
                    }
                }
            });

        } else if ("register".equals(type)) {
            // register passes second to submitDomainActivation and active passes third. When third
            // is blank, active sends submitBindPhoneCode instead.
            submitDomainActivation(phone, second, true, null, verificationCode);

        } else if ("active".equals(type)) {
            if (StringUtils3.isBlank(third)) {
                submitBindPhoneCode(phone, verificationCode);
            } else {
                submitDomainActivation(phone, third, false, null, verificationCode);
            }

        }
    }

    /**
     * Asks the server to check the phone and code. A failed call, or a result not marked as a
     * success, goes to showSmsError with isResent passed through; a successful result shows the
     * returned check code.
     */
    public void sendSmsCheckCode(String verificationCode, final boolean isResent) {
        PhoneSMSCheckCodeRequest request = new PhoneSMSCheckCodeRequest(phone, verificationCode,
                new Response.ResponseListener<PhoneSMSCheckCodeRequest.ValiCheckCodeResult>() {

                    @Override
                    protected boolean isCanceled() {
                        // Reports the request as canceled once the activity is destroyed.
                        return ActivityUtils.isDestroyed(activity);
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                        view.showSmsError(error.getErrorMessage(), isResent);
                    }

                    @Override
                    protected void onSuccess(PhoneSMSCheckCodeRequest.ValiCheckCodeResult result) {
                        if (!result.isCheckSuccess()) {
                            view.showSmsError(ResourceUtils.getString(R.string.account_58), isResent);
                            return;
                        }
                        view.showCheckCode(result.getCheckCode());
                    }
                });
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * 更新手机账号信息
     */
    public void updatePhoneAccount(final String verificationCode, final boolean setDeviceReliable) {
        // After the update, an already logged-in user gets a toast, the device stored as reliable
        // and the activity finished with RESULT_OK. Otherwise login is finished with the cached
        // credentials.
        UpdatePhoneAccountRequest request = new UpdatePhoneAccountRequest(new Response.ResponseListener<Void>() {
            @Override
            protected void onSuccess(Void result) {
                if (ExtGroupSwitch.isAlreadyLoggedIn()) {
                    ToastUtils.show(activity, activity2.getString(R.string.toast_82));
                    UserPrefs.setDeviceReliable(true);
                    activity.setResult(Activity.RESULT_OK, null);
                    activity.finish();
                } else {
                    finishLogin();
                }
            }

            @Override
            protected void onFail(NetworkException error) {
                view.showRequestError(error.getErrorCode(), error.getErrorMessage());
            }
        });
        String password = PasswordEncoder.encode(phone, verificationCode);
        // true sends "2" and false sends "3"; dispatchVerify's trust path passes true.
        String token = setDeviceReliable ? "2" : "3";
        String userId = SettingsStore.getInstance().getUserId();
        // The user id is used when it is set, otherwise the open id.
        request.setParams(TextUtils.isEmpty(userId) ? SettingsStore.getInstance().getOpenId() : userId, phone,
                password, token);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * The account has just been activated: logs in with it again.
     */
    private void loginAfterActivation() {
        login();
    }

    /**
     * 完成登录
     */
    private void finishLogin() {
        // Logs in again with the account, password and login type held in CacheCounter, so these
        // must be filled before a trust or two-factor flow gets here.
        SchemeRouter.loginByAccount(activity, CacheCounter.getAccount(), CacheCounter.getPassword(), CacheCounter.getLoginType(), null,
                new SchemeRouter.LoginCallback() {
                    @Override
                    public void onRetry() {
                        // onRetry resets caches and indexes if a migration is needed, then loads
                        // data. Whatever onLoaded's flag is, it then checks sync and opens, and
                        // only that step's onSuccess runs afterLogin, reports login success and
                        // finishes the activity.
                        if (DbMigrationChecker.needsMigration()) {
                            DbMigrationChecker.resetCachesAndIndexes();
                        }
                        DataLoader.getInstance().load(new DataLoader.LoadCallback() {
                            @Override
                            public void onLoaded(boolean success) {
                                IntentLauncher.checkSyncAndOpen(activity, null, new SchemeRouter.SimpleCallback() {
                                    @Override
                                    public void onSuccess() {
                                        AccountHelper.getInstance().afterLogin(activity);
                                        loginView.onLoginSuccess();
                                        activity.finish();
                                    }
                                }, false, true);
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        view.showError(message);
                    }

                    @Override
                    public void onCancel() {
                        view.showError(ResourceUtils.getString(R.string.login_fail));
                    }
                }, false);

    }

    /**
     * Screen callbacks for this presenter. showRequestError gets the server or network code, or 0
     * where the message is built locally.
     */
    public interface VerifyView {
        void showCheckCode(String checkCode);

        void showError(String text);

        void showSmsError(String text, final boolean isResent);

        void showRequestError(int code, String errorMessage);
    }

}
