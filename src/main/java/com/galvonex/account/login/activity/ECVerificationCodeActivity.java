package com.galvonex.account.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import account.login.LoginView;
import account.login2.PhoneVerifyPresenter;
import app.util.ResourceUtils;

/**
 * Checks a verification code sent to the phone "mPhone" for the flow named by "action" (active,
 * register, forget, trust, twoFactorAuth, from_3td). The code is asked for on opening and again
 * with resend; a passed check ends the screen with RESULT_OK (a forgotten password goes on to
 * setting a new one).
 */
public class ECVerificationCodeActivity extends KDBaseFragmentActivity
        implements PhoneVerifyPresenter.VerifyView, LoginView {
    private PhoneVerifyPresenter presenter;
    private String phone;
    private String action;
    private String activeToken;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_step);
        initActionBar(this);
        phone = getIntent().getStringExtra("mPhone");
        action = getIntent().getStringExtra("action");
        activeToken = getIntent().getStringExtra("extra_login_activetoken");
        ((TextView) findViewById(R.id.login_step_tips)).setText(getString(R.string.login_step_code_sent, phone));
        codeInput = findViewById(R.id.login_step_input);
        codeInput.setHint(R.string.login_step_code_hint);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        TextView resend = findViewById(R.id.login_step_action);
        resend.setVisibility(View.VISIBLE);
        resend.setText(R.string.longclick_menu_resend);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        TextView next = findViewById(R.id.login_step_next);
        next.setText(R.string.login_step_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.dispatchVerify(action, codeInput.getText().toString().trim(), activeToken, null, null);
            }
        });
        presenter = new PhoneVerifyPresenter(this);
        presenter.setView(this);
        presenter.setLoginView(this);
        presenter.start();
        requestCode();
    }

    private void requestCode() {
        presenter.requestVerifyCode(null, action, activeToken, activeToken);
    }

    /**
     * The code passed; a forgotten password is set anew next.
     */
    public void onVerifySuccess() {
        if ("forget".equals(action)) {
            Bundle bundle = new Bundle();
            bundle.putString("mPhone", phone);
            bundle.putString("mCheckCode", codeInput.getText().toString().trim());
            bundle.putString("action", action);
            startActivity(new Intent(this, ECSetPwdActivity.class).putExtras(bundle));
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showCheckCode(String checkCode) {
        codeInput.setText(checkCode);
    }

    @Override
    public void showError(String text) {
        ResourceUtils.showToast(text);
    }

    @Override
    public void showSmsError(String text, boolean isResent) {
        ResourceUtils.showToast(text);
    }

    @Override
    public void showRequestError(int code, String errorMessage) {
        ResourceUtils.showToast(errorMessage);
    }

    /** The activation went out with its code (on opening, or resend): the screen waits for the code. */
    @Override
    public void onAccountSubmitted(String account) {
    }

    /** As onAccountSubmitted. */
    @Override
    public void onSubmitSucceeded() {
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMessage) {
    }

    /** The code passed and the account signed in with it: the screen ends. */
    @Override
    public void onLoginSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCodeSent() {
    }
}
