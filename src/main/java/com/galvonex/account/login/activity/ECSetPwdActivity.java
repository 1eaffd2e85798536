/*
 * Sets a new password for the phone in mPhone, proven by the checked code in mCheckCode, then
 * opens the phone login. The presenter validates the two entries and sends the change. Its
 * callback, onPasswordChanged, brings the login screen back with the number filled in.
 */
package com.galvonex.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import account.login2.ChangePasswordPresenter;

/**
 * Sets the password of the phone "mPhone", proven by the checked code "mCheckCode", then returns
 * to the phone login with the number filled in.
 */
public class ECSetPwdActivity extends KDBaseFragmentActivity implements ChangePasswordPresenter.ChangePasswordCallback {
    private ChangePasswordPresenter presenter;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_step);
        initActionBar(this);
        // The phone is kept in a field because both the change request and the return to login use
        // it.
        phone = getIntent().getStringExtra("mPhone");
        final EditText password = findViewById(R.id.login_step_input);
        final EditText passwordAgain = findViewById(R.id.login_step_input2);
        password.setHint(R.string.login_step_password_hint);
        passwordAgain.setHint(R.string.login_step_password_again_hint);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgain.setVisibility(View.VISIBLE);
        presenter = new ChangePasswordPresenter(this);
        presenter.setCallback(this);
        TextView next = findViewById(R.id.login_step_next);
        next.setText(R.string.confirm);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validation of both entries passes.
                if (presenter.validatePassword(password.getText().toString(), passwordAgain.getText().toString())) {
                    presenter.changePassword(phone, getIntent().getStringExtra("mCheckCode"));
                }
            }
        });
    }

    @Override
    public void onPasswordChanged() {
        // The login screen learns which fragment to show from the phone login fragment's class
        // name, and it gets the phone as the account.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
        intent.putExtra("account", phone);
        // With CLEAR_TOP, an existing login screen in the task is brought forward and the screens
        // above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
