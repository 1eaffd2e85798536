/*
 * Runs the phone-and-password login form and serves as the base that EmailLoginFragment changes
 * through initAccountInput and initialAccount. onCreateView builds the form and tells
 * LoginActivity it is showing. onViewCreated creates a WechatAuthPresenter bound to this form as
 * its LoginView, and onResume asks it to handle an authorization result. tryLogin checks the
 * fields, stores the account and password through keepLogin, then calls presenter.login(), so
 * keepLogin must come first. On success the account is remembered under "login_user_name" and a
 * broadcast goes out.
 */
package com.galvonex.account.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.LoginActivity;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.view.TitleBar;

import account.login2.WechatAuthPresenter;
import anim.AnimHelper;
import app.util.ActivityUtils;
import app.util.ResourceUtils;
import app.util.SystemUtils;
import environment.SessionCredentials;
import settings.SettingsStore;

/**
 * Login with phone number and password, the form new users start with. The number and password
 * may come filled in from the extras "account" and "password" (a login link). The login button
 * works once both fields have text; blank fields are refused with a toast before anything is sent.
 */
public class PhoneLoginFragment extends LoginBaseFragment implements TextView.OnEditorActionListener {
    protected EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private ImageView passwordToggle;
    private boolean passwordVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.act_contact_login_phonefragment, container, false);
        ((LoginActivity) activity).setLoginFragmentShown(true);
        setupTitleBar(contentView);
        initViews(contentView);
        ((LoginActivity) activity).addChangeEnvironment(contentView.findViewById(R.id.tv_galvonex));
        AnimHelper.getInstance().startCircleAnimation(
                (ImageView) contentView.findViewById(R.id.contact_login_circle_73),
                (ImageView) contentView.findViewById(R.id.contact_login_circle_60),
                (ImageView) contentView.findViewById(R.id.contact_login_circle_44),
                (ImageView) contentView.findViewById(R.id.contact_login_circle_67));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        (presenter = new WechatAuthPresenter(activity)).setLoginView(this);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WechatAuthPresenter) presenter).handleAuthResult();
    }

    private void setupTitleBar(View contentView) {
        TitleBar titleBar = contentView.findViewById(R.id.titlebar);
        titleBar.setTopTitle("");
        titleBar.setLeftBtnStatus(View.INVISIBLE);
        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(View.GONE);
        titleBar.setFullScreenBar(getHostActivity());
    }

    private void initViews(View contentView) {
        accountEdit = contentView.findViewById(R.id.et_number);
        passwordEdit = contentView.findViewById(R.id.password);
        loginButton = contentView.findViewById(R.id.btn_login_next);
        passwordToggle = contentView.findViewById(R.id.psw_visiable);
        // This hook runs before the listeners and initial text are set. It also sets loginType,
        // which showLoginTypes leaves out of the offered list.
        initAccountInput(accountEdit);
        passwordEdit.setSingleLine(true);
        // The password starts masked, which matches passwordVisible starting as false.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setOnEditorActionListener(this);
        contentView.findViewById(R.id.trouble_logging_click).setVisibility(View.GONE);
        // the other ways to log in (e-mail, cloud account, ...) are offered below the form
        initLoginViews(true, contentView);

        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                passwordEdit.setTransformationMethod(passwordVisible
                        ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Swapping the transformation redisplays the text, so the cursor is put back after
                // the last character.
                passwordEdit.setSelection(passwordEdit.length());
                passwordToggle.setImageResource(passwordVisible ? R.drawable.login_btn_eye_kejie : R.drawable.login_btn_eye_bukejian);
            }
        });
        // Trouble logging in (also what the reset-default-password dialog sends the user to).
        contentView.findViewById(R.id.tv_problem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginTrouble();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.hideSoftKeyboard(activity);
                tryLogin();
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A field holding only spaces still counts as filled here. For example, an account
                // of "  " enables the button, and checkInput refuses it on tap.
                loginButton.setEnabled(accountEdit.length() > 0 && passwordEdit.length() > 0);
            }
        };
        accountEdit.addTextChangedListener(watcher);
        passwordEdit.addTextChangedListener(watcher);
        // The button is disabled before the prefill. Each setText below fires the watcher, so the
        // button is enabled only when both extras supply text.
        loginButton.setEnabled(false);
        // initialAccount returns null when the extra is absent, and setText(null) shows an empty
        // field.
        accountEdit.setText(initialAccount());
        passwordEdit.setText(extras.getString("password"));
    }

    /**
     * The kind of input the account field takes.
     */
    protected void initAccountInput(EditText accountEdit) {
        accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        setLoginType(LoginType.PHONE);
    }

    protected String initialAccount() {
        return extras.getString("account");
    }

    /**
     * Both fields must hold more than blanks; the password is sent as typed.
     */
    private boolean checkInput() {
        // Only the account check moves focus back to its field.
        if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            ResourceUtils.showToast(getString(R.string.account_toast_1));
            accountEdit.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            ResourceUtils.showToast(getString(R.string.account_toast_2));
            return false;
        }
        return true;
    }

    public void tryLogin() {
        if (checkInput()) {
            // The account text is kept in phone even on the email form. The success hook saves it,
            // and showLoginTrouble and gotoActivation pass it on as "mPhone".
            phone = SystemUtils.getInputText(accountEdit);
            password = passwordEdit.getText().toString();
            keepLogin(phone, password);
            presenter.login();
        }
    }

    /**
     * Keeps the account and its password where the login request reads them.
     */
    public static void keepLogin(String account, String password) {
        // The same account is written to three separate UserPrefs entries.
        UserPrefs.setCurrentInputUserName(account);
        UserPrefs.setLoginAccount(account);
        UserPrefs.setFieldLoginAccount(account);
        SessionCredentials.setPassword(password);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both DONE and GO start the login. Returning false leaves the key's default handling to
        // the system.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            tryLogin();
        }
        return false;
    }

    /**
     * The account is remembered, so the next start greets it with the password form.
     */
    @Override
    public void onLoginSucceed() {
        // LoginActivity removes this same key when a kicked-out user's data has been wiped.
        SettingsStore.getInstance().putString("login_user_name", phone);
        activity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
    }
}
