package account.login3;

import mvp.BasePresenter;
import mvp.BaseView;

/**
 * View told when sending an SMS verification code has finished.
 */
public interface VerifyResultListener extends BaseView<BasePresenter> {
    /**
     * @param success 发送短信验证码成功
     * @param remainCount 剩余获取验证码次数
     */
    public void onVerifyResult(boolean success, int remainCount);
}
