/*
 * After VerifyManager finishes, retries the held LoginSchemeCallback's URL through loginAndGo,
 * whatever the success flag says, with no progress dialog.
 */
package app.util;

import verify.VerifyManager;

class RetryAfterVerifyA implements VerifyManager.Callback {
    final LoginSchemeCallback callback;

    RetryAfterVerifyA(LoginSchemeCallback outer) {
        this.callback = outer;
    }

    @Override
    public void onVerified(boolean success) {
        LoginSchemeCallback loginSchemeCallback = this.callback;
        SchemeRouter.loginAndGo(loginSchemeCallback.context, loginSchemeCallback.url, false);
    }
}
