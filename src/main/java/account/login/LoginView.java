package account.login;

/**
 * onRequestError follows every failed login, after any dialog is shown.
 */
public interface LoginView {

    void onAccountSubmitted(String account);

    /**
     * 绑定手机、激活帐号 请求提交成功
     */
    void onSubmitSucceeded();

    void onRequestError(int errorCode, String errorMessage);

    void onLoginFailed(int errorCode, String errorMessage);

    void onLoginSuccess();

    /**
     * The verification code has been sent.
     */
    void onCodeSent();


}
