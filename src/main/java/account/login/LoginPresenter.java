/*
 * Runs the login screen. login() first sends the current account through LoginHelper. On success
 * it goes on with a token login, or with an account-and-password login when no token is cached; on
 * failure it chooses a dialog by error code. Some dialogs lead to follow-up requests (account
 * activation, phone binding, email activation), whose results come back to the LoginView as
 * onSubmitSucceeded, onAccountSubmitted or an error toast. A separate third-party login path ends
 * by running startup and sync checks and then finishing the activity. The request callbacks share
 * the activity, the phone field and the attached LoginView.
 */
package account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.DaoManager;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.dornemex.eas.eclite.message.openserver.ActivateAccountRequest;
import com.dornemex.eas.eclite.message.openserver.BindPhoneRequest;
import com.dornemex.eas.eclite.message.openserver.CommonOpenResponse;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.emp.net.message.mcloud.EmailActivateRequest;
import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.DbMigrationChecker;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.web.ui.LightAppUIHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import account.AccountHelper;
import app.prefs.AppPrefs;
import app.util.Callbacks;
import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;

import callback.ResultCallback;
import config.AppContextHolder;
import config.CacheCounter;

import environment.SessionCredentials;
import log.Logger;
import login2.LoginHelper;
import mvp.BasePresenter;
import pelrania.PelraNiaManager;
import startup.StartupChecker;
import support.ChatConnector;
import app.util.ToastUtils;
import thirdlogin.ThirdPartyLogin;
import toast.ErrorToast;

public abstract class LoginPresenter implements BasePresenter {

    /**
     * Host activity used for strings, dialogs, network requests and opening screens; it is
     * finished after a successful third-party login.
     */
    protected Activity activity;
    /**
     * Account shown in the failure dialogs and used as the fallback login name. start() fills it
     * from the "mPhone" intent extra, and login() then overwrites it with the stored login
     * account.
     */
    protected String phone;
    /**
     * Receives the result callbacks, which call it without a null check. It must be set through
     * setLoginView or attachView before any request finishes.
     */
    protected LoginView loginView;
    /**
     * Passed to LoginHelper.loginWithCurrentAccount. It starts empty and is written by
     * setUserInput, setLoginParam and setLoginChannel, so the last of these calls wins.
     */
    private String userInput = "";

    /**
     * Stores only the activity; the view is attached separately.
     */
    public LoginPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is shown when phone is null or empty.
     */
    private void showDomainAuthDialog(final String phone, final String countryCode, final String account) {
        if (TextUtils.isEmpty(phone))
            return;

        // The message places phone between the two tips strings.
        String authTips = this.activity.getString(R.string.contact_login_domain_authentication_tips1) + phone
                + this.activity.getString(R.string.contact_login_domain_authentication_tips2);
        String  deButton = ResourceUtils.getString(R.string.confirm);

        // The cancel listener takes no action. On confirm, a non-blank account is activated with
        // submitActivation; otherwise the phone is bound with submitBindPhoneCodeByInput. Both
        // report success as onAccountSubmitted(phone).
        DialogUtils.showTwoButtonDialog(this.activity,
                "",
                authTips,
                ResourceUtils.getString(R.string.btn_dialog_cancel),
                new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                deButton,
                new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils3.isBlank(account))
                            submitActivation(phone, account, false, null, countryCode);
                        else
                            submitBindPhoneCodeByInput(phone, countryCode);
                    }
                });
    }


    /**
     * Prompts about an account that cannot log in yet and picks one of three outcomes. A forced
     * domain phone binding is handed to showDomainAuthDialog. An email address triggers an
     * activation email. Anything else is treated as a phone number and offered for verification.
     */
    private void showAccountVerifyDialog(final String phone, final String countryCode, final String account, int errorCode) {
        if (TextUtils.isEmpty(phone))
            return;
        if (errorCode == ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE) {
            //组织域验证强制绑定手机号的情况
            showDomainAuthDialog(phone, countryCode, account);
            // The method returns here, so the verification dialog below is not shown as well.
            return;
        }
        //判断是否是邮箱 判断是否是手机
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        String title = ResourceUtils.getString(R.string.account_52);
        String message;
        String deButton;
        Pattern emailPattern = Pattern.compile(regex);
        Matcher matcher = emailPattern.matcher(phone);
        if (matcher.matches()) {
            // Email branch: sends an EmailActivateRequest for the address. An error response shows
            // a toast, and success shows an information dialog. The branch returns early, so no
            // two-button dialog follows it.
            EmailActivateRequest request = new EmailActivateRequest();
            request.email = phone;
            NetClient.send(this.activity, request, new CommonOpenResponse(), new ResultCallback<BaseOpenResponse>() {
                @Override
                public void onResult(BaseOpenResponse response) {
                    if (!response.isOk()) {
                        ToastUtils.showError(AppContextHolder.getContext(), response.getError());
                    } else {
                        DialogUtils.showDefaultNormalDialog(LoginPresenter.this.activity, ResourceUtils.getString(R.string.account_40),
                                ResourceUtils.getString(R.string.account_53), ResourceUtils.getString(R.string.btn_dialog_ok), null);
                    }
                }
            });
            return;
        } else {
            // Phone branch: a dash is inserted after the 3rd and 7th characters, so "13812345678"
            // becomes "138-1234-5678" in the message.
            String phoneStuff = "";
            for (int i = 0; i < phone.length(); i++) {
                phoneStuff += phone.charAt(i);
                if (i == 2 || i == 6) {
                    phoneStuff += "-";
                }
            }
            message = String.format(this.activity.getString(R.string.reg_code102_str_message), phoneStuff);

        }
        deButton = ResourceUtils.getString(R.string.account_54);
        if(errorCode == ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE){
            message = this.activity.getString(R.string.contact_login_domain_authentication_tips1) + phone
                    + this.activity.getString(R.string.contact_login_domain_authentication_tips2);
            deButton = ResourceUtils.getString(R.string.confirm);
            title = "";
        }
        // Cancel takes no action. On confirm, a non-blank account is activated with
        // submitDomainActivation; otherwise the phone is bound with submitBindPhoneCode. Both
        // report success as onSubmitSucceeded, not onAccountSubmitted.
        DialogUtils.showTwoButtonDialog(this.activity,
                title,
                message,
                ResourceUtils.getString(R.string.btn_dialog_cancel),
                new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                deButton,
                new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!StringUtils3.isBlank(account)){
                            submitDomainActivation(phone, account, false, null, countryCode);
                        }else
                            submitBindPhoneCode(phone, countryCode);
                    }
                });

    }

    /**
     * Second login step, run after LoginHelper succeeds. It logs in with the cached token when
     * there is one, and otherwise with the account and stored password. The loading dialog shown
     * below is dismissed on both callback paths.
     */
    private void loginWithToken() {

        AccountHelper.LoginResultCallback callback = new AccountHelper.LoginResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LoadingDialogs.getInstance().dismiss();

                // On failure the view is told first, and then AccountHelper handles the failure,
                // with false passed as its flag.
                loginView.onLoginFailed(errorCode, errorMessage);
                AccountHelper.getInstance().handleLoginFailure(LoginPresenter.this.activity, false);
            }

            @Override
            public void onSuccess(User user) {
                LoadingDialogs.getInstance().dismiss();

                loginView.onLoginSuccess();
            }
        };

        LoadingDialogs.getInstance().show(activity, "", true, false);

        String uToken = CacheCounter.getToken();
        // Set on both paths, whether or not a token exists.
        CacheCounter.forceLogin = true;

        if (!StringUtils3.isEmpty(uToken)) {
            AccountHelper.getInstance().loginWithToken(activity, callback, true);

        } else {
            Logger.info("HttpRemoter", "token is null");
            // Without a token, the phone field is the account name, falling back to the stored
            // login account when it is empty. The value goes through PelraNiaManager.stripPrefix
            // and is paired with SessionCredentials.getPassword().
            if (StringUtils3.isEmpty(phone)) {
                phone = UserPrefs.getLoginAccount();
            }

            AccountHelper.getInstance().loginWithAccount(activity, PelraNiaManager.stripPrefix(phone), SessionCredentials.getPassword(), callback, true);

        }

    }



    /**
     * 第三方登录
     */
    public void loginWithThirdParty(String loginName, String password, String type, String url, String mPhone, String loginAccount) {


        // loginAccount is remembered as the login account only when it is non-empty, and this
        // happens before the third-party call.
        if (!TextUtils.isEmpty(loginAccount)) {
            UserPrefs.setLoginAccount(loginAccount);
        }

        //账号或密码为空时，改用缓存中以|分隔的账号与密码
        if ((TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password))) {
            // Example: a cached "alice|pw" gives loginName "alice" and password "pw". When there
            // is no "|", or it sits at index 0, loginName becomes the whole cached string and
            // password keeps its passed value. A null cache leaves loginName null.
            String nameAndPsw = AppPrefs.getSchemeTokenSecret();
            loginName = nameAndPsw;
            if (nameAndPsw != null) {
                int index = nameAndPsw.indexOf("|");
                if (index > 0) {
                    loginName = nameAndPsw.substring(0, index);
                    password = nameAndPsw.substring(index + 1);
                }
            }
        }

        ThirdPartyLogin.login(this.activity, loginName, password, type, url, mPhone, null, new ThirdPartyLogin.Callback() {


            @Override
            public void onFailed() {
                ErrorToast.show(LoginPresenter.this.activity, ResourceUtils.getString(R.string.account_51));
            }

            @Override
            public void onError(Response response) {
                // A third-party bind-phone error opens MobileBindInputActivity, marked as coming
                // from the third-party login. A no-enterprise error broadcasts the login-succeeded
                // action and then opens the empty-company screen. Any other code shows its message
                // in a toast.
                if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_THIRD_BIND_PHONE) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_activity_from", "activity_login_third");
                    IntentLauncher.startActivityWithExtras(LoginPresenter.this.activity, MobileBindInputActivity.class, bundle);
                } else if (response.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_NO_ENTERPRISE) {

                    LoginPresenter.this.activity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
                    IntentLauncher.openEmptyCompany(LoginPresenter.this.activity);
                } else {
                    ErrorToast.show(LoginPresenter.this.activity, response.getError().getErrorMessage());
                }
            }

            @Override
            public void onSuccess() {
                //登录成功
                if (DbMigrationChecker.needsMigration()) {
                    // Caches and indexes are reset only when DbMigrationChecker reports that a
                    // migration is needed, and this is done before the startup check.
                    DbMigrationChecker.resetCachesAndIndexes();
                }

                StartupChecker.getInstance().check(new StartupChecker.CheckCallback() {
                    @Override
                    public void onChecked(boolean initSuccess) {
                        // The sync step runs for either value of initSuccess. Only its success
                        // callback reports the login to AccountHelper and the view and then
                        // finishes the activity.
                        IntentLauncher.checkSyncAndOpen(LoginPresenter.this.activity, null, new Callbacks.SimpleCallback() {
                            @Override
                            public void onSuccess() {
                                AccountHelper.getInstance().handleLoginSuccess(LoginPresenter.this.activity);

                                loginView.onLoginSuccess();
                                activity.finish();
                            }
                        }, false, true);

                    }
                });
            }

        }, true);
    }

    /**
     * 绑定手机号
     */
    public void submitBindPhoneCode(final String phone, String smsCode) {

        // The second argument is sent as the request's countryCode. An error response shows a
        // toast, and success calls onSubmitSucceeded; submitBindPhoneCodeByInput reports
        // onAccountSubmitted(phone) instead.
        BindPhoneRequest request = new BindPhoneRequest();
        request.setPhone(phone);
        request.countryCode = smsCode;

        NetClient.send(this.activity, request, new CommonOpenResponse(), new ResultCallback<BaseOpenResponse>() {
            @Override
            public void onResult(BaseOpenResponse response) {
                if (!response.isOk()) {
                    ToastUtils.showError(AppContextHolder.getContext(), response.getError());
                } else {

                    loginView.onSubmitSucceeded();
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void submitBindPhoneCodeByInput(final String phone, String smsCode) {
        // Builds the same request as submitBindPhoneCode; only the success callback differs,
        // passing the bound phone to onAccountSubmitted.
        BindPhoneRequest request = new BindPhoneRequest();
        request.setPhone(phone);
        request.countryCode = smsCode;

        NetClient.send(this.activity, request, new CommonOpenResponse(), new ResultCallback<BaseOpenResponse>() {
            @Override
            public void onResult(BaseOpenResponse response) {
                if (!response.isOk()) {
                    ToastUtils.showError(AppContextHolder.getContext(), response.getError());
                } else {

                    loginView.onAccountSubmitted(phone);
                }
            }
        });
    }

    /**
     * 登录
     */
    public void login() {
        // The chat connection starts on a new thread only when AppPrefs says the server type is
        // not zero for the current input user name. The login request below does not wait for that
        // thread.
        if (!AppPrefs.isServerTypeZeroFor(UserPrefs.getCurrentInputUserName())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Looper.prepare gives this new thread a Looper, which Android requires for
                    // code such as creating a Handler without passing one.
                    Looper.prepare();
                    ChatConnector.init(LoginPresenter.this.activity);
                    ChatConnector.connect();
                }
            }).start();
        }
        // phone is refreshed from the stored login account, because the failure dialogs below read
        // it.
        phone = UserPrefs.getLoginAccount();
        DaoManager.close();

        // The userInput set through the setters is sent with the request. Success goes on to
        // loginWithToken, and failure chooses a dialog by error code.
        LoginHelper.loginWithCurrentAccount(activity, userInput, new LoginHelper.LoginCallback() {

            private void clickProblemView(View view) {
                // Simulates a tap on the fragment's tv_problem view. Nothing happens if the
                // fragment has no view yet or the child is missing. The cast is reached only from
                // the branch that checks loginView is a PhoneLoginFragment.
                View parent = ((PhoneLoginFragment) loginView).getView();
                if (parent != null) {
                    final View phoneLoginProblemView = parent.findViewById(R.id.tv_problem);
                    if (phoneLoginProblemView != null) {
                        phoneLoginProblemView.performClick();
                    }
                }
            }

            @Override
            public void onResponse(Response result) {

                super.onResponse(result);

                if (!result.isSuccess()) {

                    // Not activated: the verify dialog uses the phone field, country code "0" and
                    // the account from the result. Nothing is shown when the result is null.
                    if (result.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_ACCOUNT_NOTACTIVATED) {
                        BaseLoginRequest.LoginResult response = (BaseLoginRequest.LoginResult) result.getResult();
                        if (response != null) {
                            showAccountVerifyDialog(phone, "0", response.account, ExceptionCodeMessage.ERR_CODE_ACCOUNT_NOTACTIVATED);
                        }
                    } else if (result.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_NO_ENTERPRISE) {

                        activity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
                        IntentLauncher.openEmptyCompany(activity);
                    } else if (result.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_INVALID_PWD) {
                        showPwdErrorDialog(phone, result.getError().getErrorMessage());
                    } else if (result.getError().getErrorCode() == 30001 && loginView instanceof PhoneLoginFragment) {
                        DialogUtils.showTwoButtonDialog(activity, getStringRes(R.string.please_reset_password),
                                getStringRes(R.string.please_reset_default_password_full_explanation),
                                getStringRes(R.string.cancel), null,
                                getStringRes(R.string.account_33), this::clickProblemView);
                    } else if (result.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_ACCOUNT_NOTEXIST) {
                        DialogUtils.showDefaultNormalDialog(activity, ResourceUtils.getString(R.string.account_51), ResourceUtils.getString(R.string.account_64), ResourceUtils.getString(R.string.btn_dialog_ok), null);
                    } else if (result.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_JDY_PHONE_NOT_BIND) {
                        // Only views that implement PhoneNotBoundListener are told. Other views
                        // get no dialog for this code, only the onRequestError call below.
                        if (loginView instanceof PhoneNotBoundListener) {
                            ((PhoneNotBoundListener) loginView).onPhoneNotBound();
                        }
                    } else if (result.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE) {
                        BaseLoginRequest.LoginResult response = (BaseLoginRequest.LoginResult) result.getResult();
                        if (response != null) {
                            // Unlike the not-activated case, this branch shows the phone returned
                            // in the result, not the phone field.
                            showAccountVerifyDialog(response.phone, "0", response.account, ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE);
                        }
                    } else if (result.getError().getErrorCode() == ExceptionCodeMessage.ERR_CODE_DOMAIN_AUTHENTICATION_NEED_MODIFY_PWD) {
                        BaseLoginRequest.LoginResult response = (BaseLoginRequest.LoginResult) result.getResult();
                        // The modify-password dialog needs a URL. Without a result or a URL, the
                        // plain error dialog is shown instead.
                        if (response != null && !android.text.TextUtils.isEmpty(response.modifyPasswordUrl)) {
                            showModifyPasswordDialog(response.modifyPasswordUrl, result.getError().getErrorMessage(), response.modifyPasswordTips);
                        } else {
                            DialogUtils.showDefaultNormalDialog(activity, ResourceUtils.getString(R.string.account_51), result.getError().getErrorMessage(), ResourceUtils.getString(R.string.btn_dialog_ok), null);
                        }
                    } else {
                        DialogUtils.showDefaultNormalDialog(activity, ResourceUtils.getString(R.string.account_51), result.getError().getErrorMessage(), ResourceUtils.getString(R.string.btn_dialog_ok), null);
                    }

                    // Reached for every failure code, after whatever dialog its branch showed.
                    loginView.onRequestError(result.getError().getErrorCode(), result.getError().getErrorMessage());
                }


            }

            @Override
            public void onSuccess() {
                loginWithToken();
            }

            @Override
            public boolean isSilent() {
                return super.isSilent();
            }
        });
    }

    /**
     * 激活帐号
     */
    public void submitDomainActivation(final String phone, String account, boolean force, String ph, String countryCode) {
        // A non-empty ph is sent as bindPhone with no activeType. Otherwise activeType is "ACTIVE"
        // unless force is true, and in that case neither field is set. Success reports
        // onSubmitSucceeded.
        final ActivateAccountRequest request = new ActivateAccountRequest();
        request.account = account;
        request.phone = phone;
        request.countryCode = countryCode;

            if (!TextUtils.isEmpty(ph))
                request.bindPhone = ph;
            else if (!force) {
                request.activeType = "ACTIVE";

            }

            NetClient.send(this.activity, request, new CommonOpenResponse(), new ResultCallback<BaseOpenResponse>() {
                @Override
                public void onResult(BaseOpenResponse response) {
                    if (!response.isOk()) {
                        ToastUtils.showError(AppContextHolder.getContext(), response.getError());
                    } else {

                        loginView.onSubmitSucceeded();
                    }
                }
            });
    }

    /**
     * 激活帐号
     */
    public void submitActivation(final String phone, String account, boolean force, String ph, String countryCode) {
        // Uses the same request rules as submitDomainActivation, but success reports
        // onAccountSubmitted(phone). The dialog callers pass force false and ph null, so their
        // requests carry activeType "ACTIVE".
        final ActivateAccountRequest request = new ActivateAccountRequest();
        request.account = account;
        request.phone = phone;
        request.countryCode = countryCode;

        if (!TextUtils.isEmpty(ph)) {
            request.bindPhone = ph;
        } else if (!force) {
            request.activeType = "ACTIVE";

        }

        NetClient.send(this.activity, request, new CommonOpenResponse(), new ResultCallback<BaseOpenResponse>() {
            @Override
            public void onResult(BaseOpenResponse response) {
                if (!response.isOk()) {
                    ToastUtils.showError(AppContextHolder.getContext(), response.getError());
                } else {

                    loginView.onAccountSubmitted(phone);
                }
            }
        });
    }

    private String getStringRes(@StringRes int resId) {
        return ResourceUtils.getString(resId);
    }

    /**
     * No title is passed. The button listener opens url through LightAppUIHelper.goToUrl.
     */
    private void showModifyPasswordDialog(final String url, final String message, final String tips) {
        DialogUtils.showConfigurableNormalDialog(activity,
                null,
                message,
                tips,
                new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转密码修改
                        LightAppUIHelper.goToUrl(LoginPresenter.this.activity, url);
                    }
                }, false, false);
    }

    /**
     * The re-input button has no listener. The other button opens ECRegisterRealActivity in
     * forgot-password mode, passing the phone and a "PWDERROR" source marker.
     */
    private void showPwdErrorDialog(final String phone, String message) {
        DialogUtils.showTwoButtonDialog(activity,
                ResourceUtils.getString(R.string.account_55),
                message,
                ResourceUtils.getString(R.string.btn_dialog_reInput),
                null,
                ResourceUtils.getString(R.string.account_3),
                new MyDialogBase.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isLoginForget", true);
                        bundle.putString("mPhone", phone);
                        bundle.putString("fromWhere", "PWDERROR");

                        IntentLauncher.startActivityWithExtras(activity, ECRegisterRealActivity.class, bundle);
                        // Android applies overridePendingTransition to the activity just started,
                        // so this call must come right after startActivityWithExtras.
                        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);

                    }
                });
    }



    /**
     * Takes effect only for login() calls made after it.
     */
    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    @Override
    public void start() {
        // login() replaces this value with the stored login account before using it.
        phone = activity.getIntent().getStringExtra("mPhone");
    }

    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }

    public void attachView(LoginView loginView) {
        // Same effect as setLoginView.
        setLoginView(loginView);
    }

    /**
     * The account type the login is sent with (see AppPrefs.getLoginParam).
     */
    public void setLoginParam(String loginParam) {
        // Writes the same field as setUserInput and setLoginChannel, so whichever is called last
        // is what login() sends.
        setUserInput(loginParam);
    }

    /**
     * The channel (account type) a form logs in through, e.g. "youshang".
     */
    public void setLoginChannel(String loginChannel) {
        // Shares userInput with setLoginParam; the later call overwrites the earlier one.
        setUserInput(loginChannel);
    }
}
