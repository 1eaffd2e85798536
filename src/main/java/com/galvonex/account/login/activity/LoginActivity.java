package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.HBIS.yzj.R;
import com.galvonex.account.login.fragment.CirrusCloudLoginFragment;
import com.galvonex.account.login.fragment.EmailLoginFragment;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.galvonex.server.ServerPelraNiaActivity;
import com.galvonex.utils.dialog.DialogUtils;
import com.melvenix.android.ui.KDBaseFragmentActivity;

import settings.SettingsStore;

/**
 * The login screen. It shows the login form named by the extra "extra_show_fagment" (the simple
 * class name of PhoneLoginFragment, XTLoginFragment, EmailLoginFragment or CirrusCloudLoginFragment;
 * phone login when none is named) and lets the forms switch to one another. An "extra_error_msg"
 * (why the user was logged out) is shown over the form. The forms read the other extras
 * ("account", "password", "extra_email", ...) themselves.
 */
public class LoginActivity extends KDBaseFragmentActivity {
    private boolean loginFragmentShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        // The account's data was wiped from this device, so there is no account to greet anymore.
        if (getIntent().getBooleanExtra("bad_token_kick_out_is_user_info_wiped", false)) {
            SettingsStore.getInstance().remove("login_user_name");
        }
        if (savedInstanceState == null) {
            switchFragment(getIntent().getStringExtra("extra_show_fagment"));
        }
        String errorMsg = getIntent().getStringExtra("extra_error_msg");
        if (!TextUtils.isEmpty(errorMsg)) {
            DialogUtils.showDefaultNormalDialog(this, null, errorMsg, getString(R.string.btn_dialog_ok), null);
        }
    }

    /**
     * Shows the login form with this simple class name.
     */
    public void switchFragment(String fragmentName) {
        Fragment fragment;
        if (XTLoginFragment.class.getSimpleName().equals(fragmentName)) {
            fragment = new XTLoginFragment();
        } else if (EmailLoginFragment.class.getSimpleName().equals(fragmentName)) {
            fragment = new EmailLoginFragment();
        } else if (CirrusCloudLoginFragment.class.getSimpleName().equals(fragmentName)) {
            fragment = new CirrusCloudLoginFragment();
        } else {
            fragment = new PhoneLoginFragment();
        }
        loginFragmentShown = false;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * A long press on the view opens the server environment settings.
     */
    public void addChangeEnvironment(View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ServerPelraNiaActivity.start(LoginActivity.this);
                return true;
            }
        });
    }

    /**
     * Lets the form draw under the status bar.
     */
    public void setFullScreen(boolean fullScreen) {
        getWindow().getDecorView().setSystemUiVisibility(fullScreen
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0);
    }

    /**
     * Told by a form once it shows; from then on back leaves the app in the background, as the
     * login screen has nothing to go back to.
     */
    public void setLoginFragmentShown(boolean shown) {
        loginFragmentShown = shown;
    }

    @Override
    public void onBackPressed() {
        if (loginFragmentShown && isTaskRoot()) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
