package auth;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import wechat.WechatAuthManager;

/**
 * Asks WeChat to sign the user in (WeChat SDK). WeChat answers the app with an auth response that
 * the login screen reads when it comes back (WechatAuthManager).
 */
public class WxAuthUtil {
    private static final WxAuthUtil instance = new WxAuthUtil();

    public static WxAuthUtil getInstance() {
        return instance;
    }

    /**
     * @param type what the sign-in is for (1: login), handed back by WeChat as the state
     */
    public AuthRequest createRequest(int type) {
        return new AuthRequest(type);
    }

    public static class AuthRequest {
        private final int type;
        private IWXAPI api;

        AuthRequest(int type) {
            this.type = type;
        }

        /**
         * Whether WeChat is installed to sign in with.
         */
        public boolean isAvailable(Context context) {
            api = WXAPIFactory.createWXAPI(context, WechatAuthManager.appId, true);
            return api.isWXAppInstalled();
        }

        public void request() {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = String.valueOf(type);
            api.sendReq(req);
        }
    }
}
