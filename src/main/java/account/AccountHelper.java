package account;

import android.app.Activity;
import android.content.Context;

import com.galvonex.account.login.request.GetUserInfoRequest;
import com.galvonex.guide.GuideActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;

import app.prefs.AppPrefs;
import app.util.LoadingDialogs;
import environment.SessionCredentials;
import login.LoginHelper;
import settings.AppSettings;
import settings.SettingsStore;

/**
 * The account side of a login. After the login request has opened a session, the account of that
 * session is fetched (loginWithAccount, loginWithToken); once it is there the login is complete:
 * the app is marked logged in and the main screen opens (handleLoginSuccess). A failed login or a
 * logout drops the session.
 */
public class AccountHelper {
    private static final AccountHelper instance = new AccountHelper();

    public static AccountHelper getInstance() {
        return instance;
    }

    public interface LoginResultCallback {
        void onSuccess(User user);

        void onFailure(int errorCode, String errorMessage);
    }

    public interface AccountCallback {
        void onSuccess(User user);

        void onError(int code, String message);
    }

    /**
     * The state the start screen reads to go straight to the main screen.
     */
    public void setLoginState(Context context, boolean loggedIn) {
        AppPrefs.setLoggedIn(loggedIn);
        SettingsStore.getInstance().setLoginState(loggedIn ? "1" : "");
    }

    /**
     * Fetches the account of the session that the login request opened.
     */
    public void loginWithToken(Activity activity, final LoginResultCallback callback, boolean showLoading) {
        loginWithAccount(activity, null, SessionCredentials.getPassword(), callback, showLoading);
    }

    /**
     * Fetches the account of the session, which must belong to account (any account when null).
     * The password stays remembered for a later automatic login. On success the callback runs and
     * the login completes.
     */
    public void loginWithAccount(final Activity activity, String account, String password,
                                 final LoginResultCallback callback, boolean showLoading) {
        SessionCredentials.setPassword(password);
        fetchUser(activity, account, showLoading, new AccountCallback() {
            @Override
            public void onSuccess(User user) {
                callback.onSuccess(user);
                handleLoginSuccess(activity);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * Automatic login with the session kept from the last login.
     */
    public void autoLogin(Activity activity, AccountCallback callback, boolean showLoading) {
        fetchUser(activity, null, showLoading, callback);
    }

    /**
     * Logs in again with the remembered password, then fetches the account.
     */
    public void loginWithPassword(final Activity activity, final String loginName, String orgId,
                                  final AccountCallback callback, final boolean showLoading) {
        login2.LoginHelper.login(activity, "", new login2.LoginHelper.LoginCallback() {
            @Override
            public boolean isSilent() {
                return !showLoading;
            }

            @Override
            public void onResponse(Response response) {
                if (!response.isSuccess()) {
                    callback.onError(response.getError().getErrorCode(), response.getError().getErrorMessage());
                }
            }

            @Override
            public void onSuccess() {
                fetchUser(activity, loginName, showLoading, callback);
            }
        }, orgId, loginName, SessionCredentials.getPassword(), null);
    }

    private void fetchUser(Activity activity, String account, final boolean showLoading, final AccountCallback callback) {
        if (showLoading) {
            LoadingDialogs.getInstance().show(activity, "");
        }
        NetManager.getInstance().sendRequest(new GetUserInfoRequest(account, new Response.ResponseListener<String>() {
            @Override
            protected void onSuccess(String userInfo) {
                LoadingDialogs.getInstance().dismiss();
                AppSettings.setUserInfo(userInfo);
                callback.onSuccess(new User(userInfo));
            }

            @Override
            protected void onError(NetworkException exception) {
                LoadingDialogs.getInstance().dismiss();
                callback.onError(exception.getErrorCode(), exception.getErrorMessage());
            }
        }));
    }

    /**
     * The login is complete: marks the app logged in.
     */
    public void afterLogin(Activity activity) {
        setLoginState(activity, true);
    }

    /**
     * The login is complete: marks the app logged in and opens the main screen in place of the
     * login screen.
     */
    public void handleLoginSuccess(Activity activity) {
        afterLogin(activity);
        LoginHelper.getInstance().openMain(activity);
        activity.finish();
    }

    public void handleLoginFailure(Activity activity, boolean openLogin) {
        logout(activity, openLogin);
    }

    public void handleLoginResult(Activity activity, boolean success) {
        if (success) {
            handleLoginSuccess(activity);
        } else {
            handleLoginFailure(activity, false);
        }
    }

    /**
     * Drops the session: its tokens and the fetched account.
     */
    public void clearSession(Activity activity) {
        UserPrefs.setToken("", "");
        SettingsStore.getInstance().remove("openToken");
        NetManager.getInstance().setTokenWithSecret(null, null);
        AppSettings.setUserInfo("");
    }

    /**
     * Drops the session and marks the app logged out; with openLogin the login page opens.
     */
    public void logout(Activity activity, boolean openLogin) {
        clearSession(activity);
        setLoginState(activity, false);
        if (openLogin) {
            GuideActivity.openLoginPage(activity);
        }
    }
}
