/*
 * Handles the WeChat authorization result each time resume is called. An authorization reply with
 * a non-empty code starts the inherited third-party login, and any stored response is then
 * cleared. start only delegates to the superclass.
 */
package account.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import account.login.LoginPresenter;
import wechat.WechatAuthManager;

public class WechatAuthStarter extends LoginPresenter {

    public WechatAuthStarter(Activity activity) {
        super(activity);
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * Runs when the login screen comes back to the front, e.g. from WeChat.
     */
    public void resume() {
        handleAuthResult();
    }

    public void handleAuthResult() {
        SendAuth.Resp response = WechatAuthManager.getInstance().getAuthResp();
        if (response != null) {
            if (response.getType() == ConstantsAPI.COMMAND_SENDAUTH) { // 判断返回类型是授权回调
                String code = response.code;
                if (!TextUtils.isEmpty(code)) {
                    loginWithThirdParty(null, null, "WECHAT", code, "0", null);
                }
            }
            // Clearing here keeps repeated resume calls from logging in twice with the same code.
            WechatAuthManager.getInstance().setAuthResp(null);
        }
    }
}
