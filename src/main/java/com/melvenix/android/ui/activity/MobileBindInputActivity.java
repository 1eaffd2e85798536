package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import app.util.ResourceUtils;

/**
 * Binds a phone number to the account that is logging in: the number typed here is confirmed by
 * a code (for a third-party sign-in, "extra_activity_from" activity_login_third, the code flow
 * binds the third-party account too). The screen ends with RESULT_OK once the phone is bound.
 */
public class MobileBindInputActivity extends KDBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_step);
        initActionBar(this);
        final EditText phoneInput = findViewById(R.id.login_step_input);
        phoneInput.setHint(R.string.login_step_phone_hint);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        TextView next = findViewById(R.id.login_step_next);
        next.setText(R.string.login_step_next);
        next.setOnClickListener(v -> {
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ResourceUtils.showToast(getString(R.string.account_toast_1));
                return;
            }
            Intent intent = new Intent(this, ECVerificationCodeActivity.class);
            intent.putExtra("mPhone", phone);
            intent.putExtra("action", "activity_login_third".equals(getIntent().getStringExtra("extra_activity_from"))
                    ? "from_3td" : "active");
            startActivityForResult(intent, 1);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
