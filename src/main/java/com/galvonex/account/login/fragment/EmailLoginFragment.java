package com.galvonex.account.login.fragment;

import android.text.InputType;
import android.widget.EditText;

import com.HBIS.yzj.R;

/**
 * Login with email address and password; the address may come filled in from the extra
 * "extra_email" (e.g. returned by the email activation screen).
 */
public class EmailLoginFragment extends PhoneLoginFragment {

    @Override
    protected void initAccountInput(EditText accountEdit) {
        accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountEdit.setHint(R.string.login_type_email);
        setLoginType(LoginType.EMAIL);
    }

    @Override
    protected String initialAccount() {
        return extras.getString("extra_email");
    }
}
