package login;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.eas.eclite.support.net.RequestTask;
import com.galvonex.account.login.request.GetUserInfoRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.data.prefs.UserPrefs;

import settings.AppSettings;
import settings.SettingsStore;

/**
 * Sign-in with a session another app or a link hands over (a token, with its secret or a client
 * id): the token becomes the app's session (a link's token signs in for a session and company) and
 * the account behind it is read from the server (AppSettings user info). Also the company checks of the login flow.
 */
public final class HandedSessionLogin {

    /** The outcome of a token sign-in. */
    public interface LoginListener {
        void onSuccess();

        void onFailure(Response result);
    }

    private static final HandedSessionLogin INSTANCE = new HandedSessionLogin();

    private HandedSessionLogin() {
    }

    public static HandedSessionLogin getInstance() {
        return INSTANCE;
    }

    public RequestTask loginWithToken(Activity activity, String token, String tokenSecret, String networkId,
                                      String appId, LoginListener listener) {
        if (!TextUtils.isEmpty(networkId)) {
            SettingsStore.getInstance().putString("open_eid", networkId);
        }
        return signIn(token, tokenSecret, listener);
    }

    /** Signs in with the token as a login does (session, company, account), then reads the account. */
    public RequestTask loginWithClientId(Activity activity, String token, String clientId, final LoginListener listener) {
        login2.LoginHelper.loginByToken(activity, new login2.LoginHelper.LoginCallback() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSuccess()) {
                    listener.onFailure(response);
                }
            }

            @Override
            public void onSuccess() {
                fetchUserInfo(listener);
            }
        }, token, "", "", null);
        return new RequestTask(null);
    }

    /** The session in use already belongs to this token and company. */
    public boolean isSameAccount(String token, String networkId) {
        return TextUtils.equals(token, UserPrefs.getToken())
                && TextUtils.equals(networkId, SettingsStore.getInstance().getEid());
    }

    /** The signed-in user belongs to no company yet. */
    public boolean checkEmptyCompany(Activity activity) {
        return TextUtils.isEmpty(SettingsStore.getInstance().getEid());
    }

    private RequestTask signIn(String token, String tokenSecret, final LoginListener listener) {
        UserPrefs.setToken(token, tokenSecret);
        NetManager.getInstance().setTokenWithSecret(token, tokenSecret);
        return fetchUserInfo(listener);
    }

    private RequestTask fetchUserInfo(final LoginListener listener) {
        String id = NetManager.getInstance().sendRequest(new GetUserInfoRequest(null, new Response.ResponseListener<String>() {
            @Override
            protected void onSuccess(String userInfo) {
                AppSettings.setUserInfo(userInfo);
                listener.onSuccess();
            }

            @Override
            protected void onFailure(NetworkException exception) {
                listener.onFailure(Response.error(exception));
            }
        }));
        return new RequestTask(id);
    }
}
