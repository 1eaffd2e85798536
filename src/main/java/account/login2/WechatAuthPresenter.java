/*
 * Reads the authorization response held by WechatAuthManager. When it is an authorization reply
 * with a non-empty code, it logs in through the inherited third-party login with that code.
 */
package account.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import account.login.LoginPresenter;
import wechat.WechatAuthManager;

public class WechatAuthPresenter extends LoginPresenter {

    public WechatAuthPresenter(Activity activity) {
        super(activity);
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
            // Cleared whenever a response exists, so later calls do nothing until a new response
            // arrives.
            WechatAuthManager.getInstance().setAuthResp(null);
        }
    }
}
