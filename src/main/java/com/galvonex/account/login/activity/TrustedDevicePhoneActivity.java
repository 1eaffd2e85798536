package com.galvonex.account.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import login.LoginHelper;
import verify.VerifyManager;

/**
 * Confirms this device with a code sent to the account's phone: a device the server does not
 * trust yet (marked trusted once the code passes), or a second factor for the login. The outcome
 * goes to VerifyManager.
 */
public class TrustedDevicePhoneActivity extends KDBaseFragmentActivity {
    private static final String EXTRA_TRUST = "extra_trust_device";

    public static void start(Context context, String phone) {
        start(context, phone, false, true);
    }

    /**
     * @param fromLogin       the login waits for the check (it carries on once the code passes)
     * @param needTrustDevice the device is to be trusted from now on, not only checked this once
     */
    public static void start(Context context, String phone, boolean fromLogin, boolean needTrustDevice) {
        Intent intent = new Intent(context, TrustedDevicePhoneActivity.class);
        intent.putExtra("mPhone", phone);
        intent.putExtra("fromLogin", fromLogin);
        intent.putExtra(EXTRA_TRUST, needTrustDevice);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_step);
        initActionBar(this);
        final String phone = getIntent().getStringExtra("mPhone");
        ((TextView) findViewById(R.id.login_step_tips)).setText(getString(R.string.login_step_trust_tips, phone));
        findViewById(R.id.login_step_input).setVisibility(View.GONE);
        TextView next = findViewById(R.id.login_step_next);
        next.setText(R.string.login_step_get_code);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrustedDevicePhoneActivity.this, ECVerificationCodeActivity.class);
                intent.putExtra("mPhone", phone);
                intent.putExtra("action", getIntent().getBooleanExtra(EXTRA_TRUST, true) ? "trust" : "twoFactorAuth");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            VerifyManager.getInstance().onVerified(true);
            if (getIntent().getBooleanExtra("fromLogin", false)) {
                // the waiting login has signed in with the code: it carries on to the main screen
                LoginHelper.getInstance().openMain(this);
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        VerifyManager.getInstance().onVerified(false);
        super.onBackPressed();
    }
}
