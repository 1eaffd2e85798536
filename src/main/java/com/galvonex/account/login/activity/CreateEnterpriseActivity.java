package com.galvonex.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.login.request.CreateEnterpriseRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import account.login.LoginPresenter;
import account.login.LoginView;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import settings.SettingsStore;

/**
 * Creates a company for the account of "mPhone": the name may come filled in
 * ("BUNDLE_CREATE_COMPANY_NAME"); "INTENT_FROMWHERE" tells the server where the request came from.
 * The screen ends with RESULT_OK once the company exists; on a first create ("is_first_create")
 * handed the account's "password", it then logs in with them, as the login form does, into the main screen.
 */
public class CreateEnterpriseActivity extends KDBaseFragmentActivity implements LoginView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_step);
        initActionBar(this);
        final EditText nameInput = findViewById(R.id.login_step_input);
        nameInput.setHint(R.string.login_step_company_hint);
        nameInput.setText(getIntent().getStringExtra("BUNDLE_CREATE_COMPANY_NAME"));
        TextView create = findViewById(R.id.login_step_next);
        create.setText(R.string.confirm);
        create.setOnClickListener(v -> {
            String name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            LoadingDialogs.getInstance().show(this, "");
            NetManager.getInstance().sendRequest(new CreateEnterpriseRequest(name, getIntent().getStringExtra("mPhone"),
                    getIntent().getStringExtra("INTENT_FROMWHERE"), new Response.ResponseListener<String>() {
                @Override
                protected void onSuccess(String eid) {
                    LoadingDialogs.getInstance().dismiss();
                    if ("first".equals(getIntent().getStringExtra("is_first_create"))
                            && !TextUtils.isEmpty(getIntent().getStringExtra("password"))) {
                        login();
                        return;
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                protected void onError(NetworkException exception) {
                    LoadingDialogs.getInstance().dismiss();
                    ResourceUtils.showToast(exception.getErrorMessage());
                }
            }));
        });
    }

    /**
     * Keeps the account and password as the phone login form does and runs its login.
     */
    private void login() {
        PhoneLoginFragment.keepLogin(getIntent().getStringExtra("mPhone"), getIntent().getStringExtra("password"));
        LoginPresenter presenter = new LoginPresenter(this) {
        };
        presenter.setLoginView(this);
        presenter.login();
    }

    @Override
    public void onLoginSuccess() {
        SettingsStore.getInstance().putString("login_user_name", getIntent().getStringExtra("mPhone"));
        sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
    }

    /** The account has to be activated: its code screen opens, as from the login forms. */
    @Override
    public void onAccountSubmitted(String account) {
        startActivity(new Intent(this, ECVerificationCodeActivity.class).putExtra("mPhone", getIntent().getStringExtra("mPhone"))
                .putExtra("action", "active"));
    }

    /** The activation that the sign-in asked (10003) went out: its code was texted, so the code screen opens. */
    @Override
    public void onSubmitSucceeded() {
        onAccountSubmitted(null);
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMessage) {
    }

    @Override
    public void onCodeSent() {
    }
}
