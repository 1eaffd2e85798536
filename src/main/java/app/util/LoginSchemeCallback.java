/*
 * Continues a third-party login started from a login URL. Success reopens the home screen with the
 * saved URL. Failure sends the user back to phone login. A verify or auth request runs
 * VerifyManager first and then retries the same URL through SchemeRouter.loginAndGo.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.melvenix.android.data.prefs.UserPrefs;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.DbMigrationChecker;

import guide.LoginGuide;
import app.prefs.AppPrefs;
import thirdlogin.ThirdPartyLogin;
import verify.VerifyManager;

class LoginSchemeCallback implements ThirdPartyLogin.Callback {
    final Context context;
    final String url;

    @Override
    public void onSuccess() {
        // The last argument false means no progress dialog is shown while the sync check runs
        // before home is reopened.
        SchemeRouter.loginAndGo(context, url, false);
    }

    @Override
    public void onLoginFailed(Response response) {
        ToastUtils.show(context, response.getError().getErrorMessage());
        Bundle options = new Bundle();
        // Asks LoginActivity to open on its phone-login fragment. The same key and steps appear in
        // SchemeRouter.handleLoginUrl's onError.
        options.putString("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
        IntentLauncher.startActivityAndFinish(context, LoginActivity.class, options);
        // The guide is shown only when the last entered user name is not flagged as server type
        // zero in AppPrefs.
        if (!AppPrefs.isServerTypeZeroFor(UserPrefs.getCurrentInputUserName())) {
            LoginGuide.show(context);
        }
    }

    @Override
    public void onNeedVerify() {
        // Caches and indexes are reset only when a migration is pending, before verification
        // starts.
        if (DbMigrationChecker.needsMigration()) {
            DbMigrationChecker.resetCachesAndIndexes();
        }
        VerifyManager.getInstance().check(new RetryAfterVerifyA(this));
    }

    @Override
    public void onNeedAuth() {
        if (DbMigrationChecker.needsMigration()) {
            DbMigrationChecker.resetCachesAndIndexes();
        }
        VerifyManager.getInstance().check(new RetryAfterVerifyB(this));
    }

    LoginSchemeCallback(Context context, String url) {
        this.context = context;
        this.url = url;
    }
}
