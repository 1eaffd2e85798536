package logindata;

import com.dornemex.eas.eclite.support.net.NetTokenUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.networksdk.network.NetManager;
import com.melvenix.android.data.prefs.UserPrefs;

import login2.LoginHelper;
import settings.SettingsStore;
import userconfig.UserConfig;

/**
 * Stores what a login answer brings, step by step as the login goes on: the session (tokens),
 * the company it opened in, and the user config. The answer is held until clear().
 */
public class LoginDataCache {
    private static final LoginDataCache instance = new LoginDataCache();

    private BaseLoginRequest.LoginResult result;

    public static LoginDataCache getInstance() {
        return instance;
    }

    /**
     * The session: its tokens, sent with every later request.
     */
    public void saveLoginInfo(BaseLoginRequest.LoginResult result) {
        this.result = result;
        UserPrefs.setToken(result.token, result.tokenSecret);
        SettingsStore.getInstance().putString("token", result.token);
        SettingsStore.getInstance().putString("openToken", result.openToken);
        NetTokenUtils.setToken(result.token, result.tokenSecret);
        NetManager.getInstance().setTokenWithSecret(result.token, result.tokenSecret);
    }

    /**
     * The company and open ids the user logged in with, the person's org, the phone and e-mail
     * the account is bound to, and the user's ids the app's requests send.
     */
    public void saveUserInfo(BaseLoginRequest.LoginResult result) {
        Me me = Me.get();
        me.open_eid = result.eid;
        me.openId = result.openId;
        me.oId = result.openId; // as Me.get() reads it back on a later start: no oId of its own
        me.open_companyName = result.companyName;
        me.orgId = result.orgId;
        Me.putOpenInfo(me);
        UserPrefs.setBindAccount(result.phone, result.email);
        UserPrefs.setUserIds(result.wbUserId, result.networkId);
    }

    public void saveConfig(BaseLoginRequest.LoginResult result) {
        LoginHelper.applyUserConfig(new UserConfig(result.eid, result.userId, result.tenantId, result.account, result.token));
    }

    public void clear() {
        result = null;
    }
}
