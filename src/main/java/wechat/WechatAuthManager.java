package wechat;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Holds the WeChat sign-in state: the last auth response that WeChat handed back to the app (read
 * and cleared by the login screen when it resumes) and the ids of the WeChat account being bound.
 */
public class WechatAuthManager {
    public static String appId;
    public static String authId;
    public static String authToken;
    public static String authType;

    private static final WechatAuthManager instance = new WechatAuthManager();

    private SendAuth.Resp authResp;

    public static WechatAuthManager getInstance() {
        return instance;
    }

    public SendAuth.Resp getAuthResp() {
        return authResp;
    }

    public void setAuthResp(SendAuth.Resp authResp) {
        this.authResp = authResp;
    }
}
