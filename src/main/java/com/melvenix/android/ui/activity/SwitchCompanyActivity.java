package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.HBIS.yzj.R;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity;

import account.AccountHelper;
import app.util.ToastUtils;
import login.LoginHelper;

/**
 * Switches the company the user works in to the one handed in ("networkid"): the session signs
 * into that company with its token (login2.LoginHelper.loginByToken, the app's login-success
 * path) and the main screen opens for it. The caller has closed its screen, so a refused switch
 * is shown and the main screen opens again for the company the user is still in.
 */
public class SwitchCompanyActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_page);
        login2.LoginHelper.loginByToken(this, new login2.LoginHelper.LoginCallback() {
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
        }, UserPrefs.getToken(), UserPrefs.getTokenSecret(), getIntent().getStringExtra("networkid"), null);
    }
}
