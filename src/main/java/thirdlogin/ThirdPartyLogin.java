package thirdlogin;

import android.app.Activity;

import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.exception.ExceptionCodeMessage;

import login2.LoginHelper;

/**
 * Login with a third-party sign-in (WeChat and the like, or a token handed over by a link): the
 * third party's token and secret, or its type and code, are sent to the server, which answers as
 * for any login.
 */
public final class ThirdPartyLogin {

    private ThirdPartyLogin() {
    }

    /**
     * How a third-party login ended. A server refusal goes to onError, which reports it as
     * onLoginFailed unless overridden; a device the server does not trust yet to onNeedVerify; a
     * login that could not reach the server to onFailed.
     */
    public interface Callback {
        default void onSuccess() {
        }

        default void onError(Response response) {
            onLoginFailed(response);
        }

        default void onLoginFailed(Response response) {
        }

        default void onFailed() {
        }

        default void onNeedVerify() {
        }

        default void onNeedAuth() {
        }
    }

    public static void login(Activity activity, String token, String tokenSecret, String thirdType, String thirdCode,
                             String checkBindPhone, String networkId, final Callback callback, final boolean showLoading) {
        LoginHelper.loginByThirdToken(activity, new LoginHelper.LoginCallback() {
            @Override
            public boolean isSilent() {
                return !showLoading;
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    return;
                }
                if (!(response.getError() instanceof ServerException)) {
                    callback.onFailed();
                } else if (response.getError().getErrorCode() == ExceptionCodeMessage.CODE_NON_TRUSTED_DEVICE) {
                    callback.onNeedVerify();
                } else {
                    callback.onError(response);
                }
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        }, token, tokenSecret, thirdType, thirdCode, checkBindPhone, networkId);
    }
}
