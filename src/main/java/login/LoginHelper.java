/*
 * Re-logs in a stored account. login() first saves the account, login name and environment id,
 * then tries a token login through SchemeRouter. When no token is stored, it falls back to
 * automatic login, and once that succeeds it logs in through AccountHelper by token or by
 * password. Failures on the token path send the user to the phone login screen; a retry re-syncs
 * and then finishes the activity. Completion is signalled by a login-succeeded broadcast plus a
 * saved login mode and user name.
 */
package login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.DbMigrationChecker;

import account.AccountHelper;

import app.util.IntentLauncher;
import app.util.LoadingDialogs;
import app.util.SchemeRouter;
import app.util.StringUtils2;
import app.util.StringUtils3;
import app.util.ToastUtils;

import config.CacheCounter;

import session.SessionHelper;

import settings.AppSettings;
import settings.SettingsStore;

import messaging.MessageService;

import app.prefs.AppPrefs;

import environment.SessionCredentials;

/**
 *
 * 处理登录逻辑
 */


public class LoginHelper {

    /**
     * Settings store that saveLoginState writes the account into.
     */
    private AppSettings accountStore;
    public Activity activity;
    /**
     * Starts equal to inputAccount; it is saved by saveLoginState and passed to the token login.
     */
    public String account;//登录账号
    public String loginName;
    public String orgId;

    public String inputAccount;

    /**
     * Plain static field, guarded only by the synchronized getInstance.
     */
    private static LoginHelper instance;

    /**
     * A helper for the stored login account, made on first use.
     */
    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            // The shared helper gets no activity, so the public activity field must be set before
            // any callback calls methods on it, or those calls throw NullPointerException.
            instance = new LoginHelper(null, UserPrefs.getLoginAccount());
        }
        return instance;
    }

    /**
     * Opens the main screen for the account that has just logged in.
     */
    public void openMain(Activity activity) {
        HomeMainFragmentActivity.prepareForLogin();
        activity.startActivity(new Intent(activity, HomeMainFragmentActivity.class));
    }

    public LoginHelper(Activity activity, String account) {
        this.activity = activity;
        this.inputAccount = account;
        this.account = inputAccount;
        accountStore = AppSettings.getInstance();
        // Prefers the bound phone as the login name and falls back to the stored login account
        // when the phone is empty.
        loginName = UserPrefs.getBindPhone();
        if (StringUtils2.isEmpty(loginName)) {
            loginName = UserPrefs.getLoginAccount();
        }
        orgId = SessionCredentials.getEnvironmentId();
    }


    private void loginWithToken() {
        MessageService.getInstance().stop();
        String token = UserPrefs.getToken();
        String secret = UserPrefs.getTokenSecret();

        // With a stored token, log in by account. Otherwise auto login runs only if both the
        // stored account and the environment id are non-empty; if either is empty, nothing starts
        // and no dialog is dismissed here.
        if (!TextUtils.isEmpty(token)) {
            SchemeRouter.loginByAccount(activity, token, secret, account, null, new SchemeRouter.LoginCallback() {
                @Override
                public void onError(String retMsg) {
                    // On error: close the dialog, show the message, open the login screen on the
                    // phone login fragment and finish this one. The session is then reset unless
                    // the last typed user name is of server type zero.
                    LoadingDialogs.getInstance().dismiss();
                    ToastUtils.show(activity, retMsg);
                    Bundle bundle = new Bundle();
                    String className = PhoneLoginFragment.class.getSimpleName();
                    bundle.putString("extra_show_fagment", className);
                    IntentLauncher.startActivityAndFinish(activity, LoginActivity.class, bundle);
                    String oldLoginAccount = UserPrefs.getCurrentInputUserName();
                    if (!AppPrefs.isServerTypeZeroFor(oldLoginAccount)) {
                        SessionHelper.resetSession(activity);
                    }
                }

                @Override
                public void onRetry() {
                    // Caches and indexes are reset only when a database migration is needed, and
                    // that happens before the sync starts.
                    if (DbMigrationChecker.needsMigration()) {
                        DbMigrationChecker.resetCachesAndIndexes();
                    }
                    LoadingDialogs.getInstance().dismiss();

                    IntentLauncher.checkSyncAndOpen(activity, null, new SchemeRouter.SimpleCallback() {
                                @Override
                                public void onSuccess() {
                                    // After a successful sync, the counter is zeroed, the session
                                    // cleared, login success broadcast and this activity finished,
                                    // in that order.
                                    CacheCounter.count = 0;
                                    AccountHelper.getInstance().clearSession(activity);
                                    activity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
                                    activity.finish();
                                }
                            }
                            , false, true);
                }

                @Override
                public void onCancel() {
                    LoadingDialogs.getInstance().dismiss();
                }
            }, false);

        } else {
            // This local shadows the field, so the check uses the stored login account rather than
            // the helper's own account.
            String account = UserPrefs.getLoginAccount();
            String eid = SessionCredentials.getEnvironmentId();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(eid))
                login2.LoginHelper.loginAuto(activity, new login2.LoginHelper.LoginCallback() {

                    @Override
                    public void onResponse(Response response) {
                        // Failures turn off auto login, show the server's error message and close
                        // the dialog; success continues in onSuccess.
                        super.onResponse(response);
                        if (!response.isSuccess()) {
                            CacheCounter.autoLoginEnabled = false;
                            showError(response.getError().getErrorMessage());
                            LoadingDialogs.getInstance().dismiss();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        loginWithAccount();
                    }
                });
        }
    }


    private void loginWithAccount() {
        HomeMainFragmentActivity.prepareForLogin();

        String token = com.melvenix.android.data.prefs.UserPrefs.getToken();
        // Set before either call, so the flag is raised whether the token or the password path is
        // taken.
        CacheCounter.autoLoginRequested = true;
        // A stored token leads to auto login; without one, the password login uses loginName and
        // orgId. Both report to loginCallback.
        if (!StringUtils3.isEmpty(token)) {
            AccountHelper.getInstance().autoLogin(activity, loginCallback, true);
        } else {
            AccountHelper.getInstance().loginWithPassword(activity, loginName, orgId, loginCallback, true);
        }
    }

    /**
     * 保存一些登录要数
     */
    private void saveLoginState() {
        // login() runs this before loginWithToken, so the account, login name and environment id
        // are stored before any login attempt begins.
        accountStore.saveAccount(account);
        UserPrefs.setLoginAccount(loginName);
        SessionCredentials.saveEnvironmentId(orgId);
    }

    public void login(){
        saveLoginState();
        loginWithToken();
    }

    /**
     * Both outcomes send the login-succeeded broadcast and save the login settings; an error also
     * logs the account out.
     */
    private AccountHelper.AccountCallback loginCallback = new AccountHelper.AccountCallback() {
        @Override
        public void onSuccess(User user) {
            broadcastLoginSucceed();
        }

        @Override
        public void onError(int code, String message) {
            broadcastLoginSucceed();
            AccountHelper.getInstance().logout(activity, false);
        }
    };

    private void broadcastLoginSucceed() {
        activity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
        // Records login mode 0 and the login name under fixed settings keys.
        SettingsStore.getInstance().putInt("login_mode", 0);
        SettingsStore.getInstance().putString("login_user_name", loginName);
    }

    private void showError(String message) {
        ToastUtils.showWithDuration(activity, message, 0);
    }

    private BroadcastReceiver loginSucceedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Finishes the activity only when the login-succeeded action arrives and the activity
            // isn't already finishing, so it is never finished twice.
            if (action.equals("com.dornemex.xt.login_succeed")) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    };


}
