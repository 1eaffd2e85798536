/*
 * Finishes a WeChat sign-in by reading the authorization response held by WechatAuthManager. If it
 * is an authorization reply with a non-empty code, it logs in with that code, then clears the
 * stored response.
 */
package account.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import account.login.LoginPresenter;
import wechat.WechatAuthManager;

/**
 * 微信认证。
 */
public class WechatAuthHelper extends LoginPresenter {

    public WechatAuthHelper(Activity activity) {
        super(activity);
    }

    /**
     * 处理微信返回的授权结果，取得 code 后进行登录。
     */
    public void handleAuthResult() {
        SendAuth.Resp response = WechatAuthManager.getInstance().getAuthResp();
        if (response != null) {
            if (response.getType() == ConstantsAPI.COMMAND_SENDAUTH) { // 判断返回类型是授权回调
                String code = response.code;
                if (!TextUtils.isEmpty(code)) {
                    loginWithThirdParty(null, null, "WECHAT", code, "0", null);
                }
            }
            // Cleared whenever a response exists, even an unusable one, so one response is never
            // handled twice.
            WechatAuthManager.getInstance().setAuthResp(null);
        }
    }
}
