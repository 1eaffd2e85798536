package com.galvonex.account.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.melvenix.android.ui.KDBaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.login.LoginPresenter;
import account.login.LoginView;
import app.util.DelayedTask;
import app.util.IntentLauncher;

/**
 * Base of the login forms that LoginActivity shows. It keeps the host activity and its extras,
 * the values the form is logging in with, and the presenter that runs the login. The presenter
 * reports through LoginView; the base turns those reports into the form's hooks: onLoginSucceed,
 * onLoginResponse (every failed request, then onLoginFailed) and onActivationRequired.
 */
public abstract class LoginBaseFragment extends KDBaseFragment implements LoginView {

    /**
     * The ways to log in; code is the action id in the login switch sheet.
     */
    public enum LoginType {
        WE_CHAT(1), PHONE(2), EMAIL(3), WPS(4), JIND_DOU_YUN(5);

        public final int code;

        LoginType(int code) {
            this.code = code;
        }
    }

    protected Activity activity;
    /** The host activity's extras, also handed on to the screens a form opens. */
    protected Bundle extras;
    protected LoginPresenter presenter;
    protected String action;
    protected String userName;
    protected String phone;
    protected String password;
    protected String loginActiveToken;
    protected String activationToken;
    /** A countdown of the form, stopped when the form goes away. */
    protected DelayedTask cancelableTaskField;
    protected LoginType loginType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getHostActivity();
        Bundle intentExtras = activity.getIntent().getExtras();
        extras = intentExtras != null ? intentExtras : new Bundle();
    }

    protected void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * Shows or hides the entry to the other ways of logging in.
     */
    protected void initLoginViews(boolean showLoginTypes, View view) {
        setLoginTypeVisible(showLoginTypes, view);
    }

    protected void setLoginTypeVisible(boolean visible, View view) {
        View bottom = view.findViewById(R.id.layout_login_bottom_layout);
        if (bottom == null) {
            bottom = view.findViewById(R.id.login_bottom);
        }
        if (bottom != null) {
            bottom.setVisibility(visible ? View.VISIBLE : View.GONE);
            bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoginTypes();
                }
            });
        }
    }

    /**
     * Offers the other ways to log in.
     */
    private void showLoginTypes() {
        List<LoginType> types = new ArrayList<>(Arrays.asList(LoginType.values()));
        types.remove(loginType);
        SwitchLoginDialogFragment.Companion.newInstance().setActionData(types)
                .show(getChildFragmentManager(), SwitchLoginDialogFragment.Companion.getTAG());
    }

    /**
     * Trouble logging in: opens the password reset for the account of this form.
     */
    protected void showLoginTrouble() {
        extras.putBoolean("isLoginForget", true);
        extras.putString("fromWhere", "PWDERROR");
        extras.putString("mPhone", userName != null ? userName : phone);
        startActivity(new Intent(activity, ECRegisterRealActivity.class).putExtras(extras));
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    @Override
    public void onAccountSubmitted(String account) {
        onActivationRequired(account);
    }

    /** The activation or the phone binding went out: its code was texted, so the code screen opens. */
    @Override
    public void onSubmitSucceeded() {
        onActivationRequired(null);
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
        onLoginResponse(errorCode, errorMessage);
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMessage) {
    }

    @Override
    public void onLoginSuccess() {
        onLoginSucceed();
    }

    @Override
    public void onCodeSent() {
    }

    /**
     * The login went through.
     */
    public void onLoginSucceed() {
    }

    /**
     * A login request failed; the presenter has already shown why.
     */
    public void onLoginResponse(int code, String errorMsg) {
        onLoginFailed(code, errorMsg);
    }

    /**
     * A request of the form went through and the form waits for the user again.
     */
    public void onLoginIdle() {
    }

    /**
     * The account has to be activated with a code sent to it.
     */
    public void onActivationRequired(String activeToken) {
        gotoActivation();
    }

    /** Opens the code screen that activates the account of the form's phone. */
    public void gotoActivation() {
        action = "active";
        extras.putString("mPhone", phone);
        extras.putString("action", action);
        extras.putString("extra_send_flag", null);
        extras.putString("extra_login_activetoken", activationToken);
        IntentLauncher.startActivityWithExtras(activity, ECVerificationCodeActivity.class, extras);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    public void onSomethingChanged(String status) {
    }
}
