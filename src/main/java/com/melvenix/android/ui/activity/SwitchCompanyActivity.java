package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity;

import account.AccountHelper;
import app.util.ToastUtils;
import login.LoginHelper;
import settings.AppSettings;

/**
 * Switches the company the user works in to the one handed in ("networkid"): the session signs
 * into that company with its token (login2.LoginHelper.loginByToken, the app's login-success
 * path) and the main screen opens for it. The caller has closed its screen, so a refused switch
 * is shown and the main screen opens again for the company the user is still in. Picked after a
 * sign-in that opened no company (BUNDLE_COM_FROM_LOGIN), the account signs in with its password
 * into the company instead.
 */
public class SwitchCompanyActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
        String networkId = getIntent().getStringExtra("networkid");
        login2.LoginHelper.LoginCallback callback = new login2.LoginHelper.LoginCallback() {
            @Override
            public void onResponse(Response response) {
                if (!response.isSuccess()) {
                    ToastUtils.show(SwitchCompanyActivity.this, response.getError().getErrorMessage());
                    LoginHelper.getInstance().openMain(SwitchCompanyActivity.this);
                    finish();
                }
            }

            @Override
            public void onSuccess() {
                AccountHelper.getInstance().handleLoginSuccess(SwitchCompanyActivity.this);
            }
        };
        if (getIntent().getBooleanExtra("BUNDLE_COM_FROM_LOGIN", false)) {
            // the sign-in opened no company and left no session: the account signs in again, into this one
            AppSettings.getInstance().setEid(networkId);
            login2.LoginHelper.loginAuto(this, callback);
        } else {
            login2.LoginHelper.loginByToken(this, callback, UserPrefs.getToken(), UserPrefs.getTokenSecret(), networkId, null);
        }
    }
}
