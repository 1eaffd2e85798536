/*
 * Offers one static entry point taking a LoginView, error code and message.
 */
package account.login;

public final class LoginUiHelper {


    public static void notifyLoginResult(LoginView loginView, int errorCode, String message) {
    }

}
