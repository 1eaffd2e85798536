/*
 * Runs the phone-code step of registration or of a forgotten password. The get-code button checks
 * the number and has the presenter show a picture code. When the presenter reports that the SMS
 * code went out, onVerifyResult locks the button for a minute. Next hands the number, the code and
 * the forget flag to the presenter, and activity results are passed on to it as well.
 */
package com.galvonex.account.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import account.login3.PhoneRegisterPresenter;
import account.login3.VerifyResultListener;
import app.util.DelayedTask;
import app.util.ResourceUtils;

/**
 * Registers a phone number, or with "isLoginForget" sets a forgotten password anew: the number
 * ("mPhone" or "extra_phone_no") gets an SMS code after a picture code, and the checked code leads
 * to setting the password.
 */
public class ECRegisterRealActivity extends KDBaseFragmentActivity implements VerifyResultListener {
    private PhoneRegisterPresenter presenter;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCode;
    private final DelayedTask countdown = new DelayedTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_step);
        initActionBar(this);
        // The forget flag only changes the title here; it is read again when the code is checked.
        if (getIntent().getBooleanExtra("isLoginForget", false)) {
            titleBar.setTopTitle(R.string.forget_password);
        }
        // extra_phone_no wins, and mPhone is the fallback when it is missing or empty. The field
        // stays empty if both are.
        String phone = getIntent().getStringExtra("extra_phone_no");
        if (TextUtils.isEmpty(phone)) {
            phone = getIntent().getStringExtra("mPhone");
        }
        phoneInput = findViewById(R.id.login_step_input);
        phoneInput.setHint(R.string.login_step_phone_hint);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setText(phone);
        codeInput = findViewById(R.id.login_step_input2);
        codeInput.setVisibility(View.VISIBLE);
        codeInput.setHint(R.string.login_step_code_hint);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        getCode = findViewById(R.id.login_step_action);
        getCode.setVisibility(View.VISIBLE);
        getCode.setText(R.string.login_step_get_code);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phoneInput.getText().toString().trim();
                // An empty number shows a toast, and no picture code is asked for.
                if (TextUtils.isEmpty(number)) {
                    ResourceUtils.showToast(getString(R.string.account_toast_1));
                    return;
                }
                presenter.showPictureCodeDialog(number, getIntent().getStringExtra("extra_country_name"));
            }
        });
        TextView next = findViewById(R.id.login_step_next);
        next.setText(R.string.login_step_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.verifyCodeAndRegister(phoneInput.getText().toString().trim(),
                        codeInput.getText().toString().trim(), getIntent().getBooleanExtra("isLoginForget", false));
            }
        });
        // The presenter is built after the click handlers are set. They only run once onCreate has
        // returned, and by then it exists.
        presenter = new PhoneRegisterPresenter(this);
        presenter.setListener(this);
        presenter.checkAccountState();
    }

    /**
     * The SMS code went out: the get-code button waits a minute before it may be pressed again.
     */
    @Override
    public void onVerifyResult(boolean success, int remainCount) {
        // A failed send leaves the button enabled, so the user can try again.
        if (!success) {
            return;
        }
        getCode.setEnabled(false);
        // The countdown runs 60,000 ms. Each tick shows the seconds left in the button, so at 42
        // seconds it shows the countdown text with 42, and the finish enables the button again.
        countdown.start(60_000, new DelayedTask.Callback() {
            @Override
            public void onTick(long remainingSeconds) {
                getCode.setText(getString(R.string.login_step_countdown, (int) remainingSeconds));
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setText(R.string.login_step_get_code);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so no tick or finish reaches the button after the screen is
        // destroyed.
        countdown.cancel();
        super.onDestroy();
    }
}
