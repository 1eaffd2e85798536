/*
 * Shows a password-only sign-in screen for an account whose name comes from the login_user_name
 * setting rather than an input field, greeting the user by name and avatar. onCreateView builds
 * the UI in a fixed order: title bar, view binding, listeners, greeting, animations, then the
 * trouble link. onViewCreated creates the presenter that the click, resume and login paths all
 * call. The login button or the keyboard's Go action checks the password and saves it with the
 * account into preference and session stores. It then calls presenter.login, waiting for a VPN
 * login first when one is enabled, and the presenter reports back through the onLogin and
 * onActivationRequired callbacks.
 */
package com.galvonex.account.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.view.TitleBar;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.activity.ECRegisterRealActivity;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.module.ModuleLocator;
import com.galvonex.sandbox.auth.ISandbox;
import com.galvonex.utils.CacheHelper;
import com.galvonex.utils.DeviceIdManager;
import com.galvonex.vpn.base.IVpn;
import com.galvonex.web.ui.LightAppUIHelper;

import account.AccountHelper;

import anim.AnimHelper;

import appcontext.BuildSwitches;

import auth.AuthCallback;

import app.util.ActivityUtils;
import app.util.DensityUtil;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.UrlUtils2;

import environment.SessionCredentials;

import image.ImageLoader;

import keyboard.KeyboardManager;

import app.prefs.AppPrefs;

import account.login2.WechatAuthStarter;

import settings.AppSettings;
import settings.SettingsStore;

import statusbar.StatusBarUtils;

import time.AppTimeManager;

import toast.ErrorToast;

import app.vpn.VpnLoginCallback;

public class XTLoginFragment extends LoginBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private View rootView;
    private TextView loginNameView;
    private TextView troubleLoginView;
    private Button loginButton;
    private EditText passwordInput;
    private ImageView portraitView;
    private ImageView passwordToggleView;
    private ImageView circle73View;
    private ImageView circle60View;
    private ImageView circle44View;
    private ImageView circle67View;
    private LinearLayout loginShowLayout;
    private LinearLayout mainEnterRoot;
    private TextView codeLoginView;
    /**
     * Singleton captured when the fragment is constructed; saveLoginInfo copies the open eid from
     * SettingsStore into it on each login attempt.
     */
    private AppSettings sessionStore = AppSettings.getInstance();
    /**
     * Tracks whether the password is shown as plain text; starting at false means the first tap on
     * the eye icon reveals the password.
     */
    private boolean passwordVisible = false;
    /**
     * Assigned in setupTitleBar during onCreateView and null before that.
     */
    TitleBar titleBar = null;

    /**
     * Hides the bottom layout, then shows the trouble link only when config has a non-empty
     * loginFieldPasswordUrl or jobNoLogin is true. For example, with no URL and jobNoLogin false,
     * the link stays hidden. Must run after bindViews because troubleLoginView has to be bound.
     */
    private void setupTroubleLink(View view) {
        view.findViewById(R.id.layout_login_bottom_layout).setVisibility(View.GONE);
        troubleLoginView.setVisibility(View.GONE);
        final String loginPasswordUrl = FeatureConfigsManager.getInstance().getString("loginFieldPasswordUrl", null);
        boolean isJobNoLogin = FeatureConfigsManager.getInstance().getBoolean("jobNoLogin", false);
        if (!TextUtils.isEmpty(loginPasswordUrl) || isJobNoLogin) {
            troubleLoginView.setVisibility(View.VISIBLE);
            // With jobNoLogin true, the listener set in bindViews stays, so a tap goes to
            // showLoginTrouble. Otherwise that listener is replaced by one that opens the
            // configured URL.
            if (!isJobNoLogin) {
                troubleLoginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LightAppUIHelper.goToUrl(getHostActivity(), loginPasswordUrl);
                    }
                });
            }
        }
    }

    /**
     * Sets the inherited userName, which saveLoginInfo, the code-login link and
     * onActivationRequired all use later. The greeting text, though, comes from Me.get().name, not
     * from userName.
     */
    private void showGreeting() {
        UserPrefs.getBindPhone().trim().toString();
        userName = SettingsStore.getInstance().getString("login_user_name");
        loginNameView.setText("Hi，" + Me.get().name);
        loadAvatar();
    }

    /**
     * Must run before setupListeners, which uses loginButton, passwordInput, portraitView,
     * mainEnterRoot and rootView, all of which are assigned here.
     */
    private void bindViews(View view) {
        rootView = view.findViewById(R.id.root_view);
        loginNameView = (TextView) view.findViewById(R.id.login_name);
        troubleLoginView = (TextView) view.findViewById(R.id.trouble_logging_click);
        troubleLoginView.setOnClickListener(this);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        passwordInput = (EditText) view.findViewById(R.id.password);
        portraitView = (ImageView) view.findViewById(R.id.lg_portrait);
        passwordToggleView = (ImageView) view.findViewById(R.id.psw_visiable);
        passwordToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the masking changes, so
                    // further typing appends.
                    passwordInput.setSelection(passwordInput.length());
                    passwordToggleView.setImageResource(R.drawable.login_btn_eye_bukejian);
                } else {
                    passwordVisible = true;
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.length());
                    passwordToggleView.setImageResource(R.drawable.login_btn_eye_kejie);
                }
            }
        });
        circle73View = (ImageView) view.findViewById(R.id.contact_login_circle_73);
        circle60View = (ImageView) view.findViewById(R.id.contact_login_circle_60);
        circle44View = (ImageView) view.findViewById(R.id.contact_login_circle_44);
        circle67View = (ImageView) view.findViewById(R.id.contact_login_circle_67);
        loginShowLayout = (LinearLayout) view.findViewById(R.id.login_show_lay);
        mainEnterRoot = (LinearLayout) view.findViewById(R.id.contact_login_main_enter_root);
        initLoginViews(true, view);
        setLoginType(LoginType.PHONE);
        codeLoginView = (TextView) view.findViewById(R.id.tv_code_login);
        // The code-login link is shown only when enableCodeLogin is true; if the key is absent,
        // the default false hides it.
        boolean isShowCodeLogin = FeatureConfigsManager.getInstance().getBoolean("enableCodeLogin", false);
        codeLoginView.setVisibility(isShowCodeLogin ? View.VISIBLE : View.GONE);
        codeLoginView.setOnClickListener(this);
        // Makes the status bar immersive and transparent; setupTitleBar, which runs just before
        // this, sets the same transparent color.
        StatusBarUtils.setImmersive(getHostActivity());
        StatusBarUtils.setStatusBarColor(getHostActivity(), R.color.transparent, true);

    }

    /**
     * The casts here assume the host activity is a LoginActivity; any other host throws
     * ClassCastException.
     */
    private void setupListeners(View view) {
        ((LoginActivity) activity).addChangeEnvironment(portraitView);

        if (rootView != null) {
            // Moves the entry area depending on the soft keyboard state
            KeyboardManager.getInstance().addKeyboardListener(rootView, new KeyboardManager.KeyboardListener() {
                @Override
                public void onLayoutChanged() {
                }

                @Override
                public void onKeyboardHidden() {
                    // Skips the layout change once the activity is finishing or the fragment is
                    // hidden. Otherwise it restores the entry area's top margin to 78dp, which
                    // undoes the shift made in onKeyboardShown.
                    if (activity == null || activity.isFinishing() || mainEnterRoot == null || isHidden())
                        return;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainEnterRoot.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtil.dip2px(activity, 78.0F), 0, 0);
                    mainEnterRoot.setLayoutParams(layoutParams);
                }

                @Override
                public void onKeyboardShown(int height) {
                    // No activity check here, unlike onKeyboardHidden; only a missing entry view
                    // or a hidden fragment stops the move.
                    if (mainEnterRoot == null || isHidden())
                        return;
                    AnimHelper.getInstance().moveViews(mainEnterRoot, null, null, -40, 38);
                }
            });
            // Tapping empty space on the root view dismisses the soft keyboard.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.hideSoftInput(activity);
                }
            });
        }
        // The button starts disabled, and the watcher below enables it once the password has at
        // least one character. For example, typing "a" enables it, and deleting back to empty
        // disables it again.
        loginButton.setEnabled(false);
        passwordInput.setOnEditorActionListener(this);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Needs the presenter from onViewCreated and the userName from showGreeting. It must run
     * before presenter.login and before the VPN step reads getFieldLoginAccount, which returns the
     * value stored here.
     */
    private void saveLoginInfo() {
        password = passwordInput.getText().toString();
        UserPrefs.setLoginAccount(userName);
        UserPrefs.setFieldLoginAccount(userName);
        SessionCredentials.setPassword(password);
        UserPrefs.setCurrentInputUserName(userName);
        presenter.setLoginParam(AppPrefs.getLoginParam());
        String eid = SettingsStore.getInstance().getString("open_eid");
        sessionStore.setOpenEid(eid);
    }

    private void loadAvatar() {
        String url = Me.get().photoUrl;
        // Only a non-blank photo URL is expanded to a full URL; a blank one reaches ImageLoader
        // unchanged, with login_tip_logo passed as the default image.
        if (!StringUtils3.isBlank(url)) {
            url = UrlUtils2.getFullUrl(Me.get().photoUrl);
        }
        ImageLoader.loadImage(activity, url,
                portraitView, R.drawable.login_tip_logo, false);
    }

    /**
     * Broadcasts the login_succeed action only while the activity is not destroyed, so no
     * broadcast goes through a dead context.
     */
    @Override
    public void onLoginSuccess() {
        if (!ActivityUtils.isDestroyed(activity)) {
            Intent intentBroadcast = new Intent("com.dornemex.xt.login_succeed");
            activity.sendBroadcast(intentBroadcast);
        }
    }

    @Override
    public void onLoginIdle() {
    }

    /**
     * Returns silently if the fragment has no activity. Otherwise it sets action to "active",
     * fills the shared extras with userName as mPhone and the inherited loginActiveToken, and
     * opens ECVerificationCodeActivity, which slides in from the right.
     */
    @Override
    public void onActivationRequired(String activeToken) {
        if (activity == null) {
            return;
        }
        action = "active";
        extras.putString("mPhone", userName);
        extras.putString("action", action);
        extras.putString("extra_send_flag", null);
        extras.putString("extra_login_activetoken", loginActiveToken);
        IntentLauncher.startActivity(activity, ECVerificationCodeActivity.class, extras);
        activity.overridePendingTransition(R.anim.activity_in_from_right,
                R.anim.hold);
    }

    /**
     * Only RESULT_OK with request code 2 is handled: it reads extra_email and relaunches
     * LoginActivity showing EmailLoginFragment. Non-OK results go to super, but OK results with
     * any other request code are dropped. For the handled case, data must be non-null or
     * getStringExtra throws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 2) {
                String email = data.getStringExtra("extra_email");
                extras.putString("extra_email", email);
                extras.putString("extra_show_fagment", EmailLoginFragment.class.getSimpleName());
                IntentLauncher.startActivity(activity, LoginActivity.class, extras);
                activity.overridePendingTransition(R.anim.activity_in_from_right,
                        R.anim.hold);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WechatAuthStarter) presenter).resume();
        String sandBoxInstallCode = "";

        if (!TextUtils.isEmpty(sandBoxInstallCode)) {
            // A null service means no ISandbox implementation is registered with ModuleLocator for
            // this class loader; that case is only logged.
            ISandbox sandbox = ModuleLocator.getService(ISandbox.class, activity.getClassLoader());
            if (sandbox != null) {
                Log.e("ISandbox", "ISandbox auth coming now!!!");
                // setFilters replaces any existing filters on the password field with a single
                // 100-character length limit.
                passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100) {

                }});
                sandbox.requestAuth(activity, new AuthCallback() {
                });
            } else {
                Log.e("ISandbox", "can not find ISandbox auth impl !!!");
            }

        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trouble_logging_click:
                showLoginTrouble();
                break;
            case R.id.btn_login:
                // A blank password shows a toast and returns before anything is saved or the
                // presenter is called.
                if (StringUtils3.isBlank(passwordInput.getText().toString())) {
                    ErrorToast.show(activity, ResourceUtils.getString(R.string.alert_password_is_empty));
                    return;
                }
                ActivityUtils.hideSoftInput(activity);
                // Saving runs before the login time is marked and before any login call, so every
                // branch below sees the stored account and password.
                saveLoginInfo();
                AppTimeManager.getInstance().markLoginTime();
                // Three outcomes: with VPN disabled or no IVpn service, presenter.login runs at
                // once; with a service, login waits until the VPN callback's onFinished.
                if (BuildSwitches.isVpnEnabled()) {
                    IVpn service = ModuleLocator.getService(IVpn.class, activity.getClassLoader());
                    if (service != null) {


                        // Reads back the field login account that saveLoginInfo just stored from
                        // userName.
                        String account = UserPrefs.getFieldLoginAccount();
                        service.onLogin(activity, account, passwordInput.getText().toString(), new VpnLoginCallback() {
                            @Override
                            public void onFinished() {
                                presenter.login();
                            }
                        });
                    } else {
                        presenter.login();
                    }
                } else {
                    presenter.login();
                }
                break;
            case R.id.tv_code_login:
                // Marks the flow as a forgotten-password entry from PWDERROR and passes the stored
                // user name to ECRegisterRealActivity.
                extras.putBoolean("isLoginForget", true);
                extras.putString("fromWhere", "PWDERROR");
                extras.putString("extra_phone_no", null);
                extras.putString("mPhone", userName);
                IntentLauncher.startActivity(activity, ECRegisterRealActivity.class, extras);
                activity.overridePendingTransition(R.anim.activity_in_from_right,
                        R.anim.hold);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Pressing Go runs the same path as the login button, including the blank-password
            // toast and the VPN step. The case falls into default, which only breaks.
            case EditorInfo.IME_ACTION_GO: {
                onClick(loginButton);
            }
            default:
                break;
        }
        // Returning false reports the action as not consumed, so the editor's default handling
        // still runs after the login attempt.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container; the fragment framework
        // attaches the returned view.
        View view = inflater.inflate(R.layout.act_contact_login_main, container, false);
        ((LoginActivity) activity).setFullScreen(true);
        setupTitleBar(view);
        // bindViews must precede setupListeners and the animations, because both use the views it
        // assigns. showGreeting then fills userName before any click can read it.
        bindViews(view);
        setupListeners(view);
        showGreeting();
        AnimHelper.getInstance().startCircleAnimation(circle73View, circle60View, circle44View, circle67View);
        AnimHelper.getInstance().startEnterAnimation((LinearLayout) view.findViewById(R.id.view_image), (TextView) view.findViewById(R.id.login_name), (LinearLayout) view.findViewById(R.id.ll_pwd_root), loginShowLayout, loginButton);
        setupTroubleLink(view);
        // Refreshes the device id and passes CacheHelper::clearCacheIfNotEmpty as the callback.
        DeviceIdManager.getInstance().refreshDeviceId(CacheHelper::clearCacheIfNotEmpty);

        return view;
    }

    /**
     * The presenter is created only here, after onCreateView, so presenter calls work only after
     * this point. attachView comes before start, so callbacks have this fragment as their target.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new WechatAuthStarter(activity);
        presenter.attachView(this);
        presenter.start();
    }

    /**
     * Shows the presenter's error message, sends the same login_succeed broadcast as
     * onLoginSuccess while the activity is alive, then passes false to
     * AccountHelper.handleLoginResult.
     */
    @Override
    public void onLoginResponse(int code, String errorMsg) {
        ResourceUtils.showToast(errorMsg);
        if (!ActivityUtils.isDestroyed(activity)) {
            Intent intentBroadcast = new Intent("com.dornemex.xt.login_succeed");
            activity.sendBroadcast(intentBroadcast);
        }
        AccountHelper.getInstance().handleLoginResult(activity, false);
    }

    /**
     * Sets up an empty, transparent title bar with no divider and no top-right button, leaving
     * only the switch button visible.
     */
    protected void setupTitleBar(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        titleBar.setTopTitle("");
        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(View.GONE);
        titleBar.getTopRightBtn().setVisibility(View.GONE);

        titleBar.getBtnRightSwitch().setVisibility(View.VISIBLE);
        titleBar.getBtnRightSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.hideSoftInput(activity);
                // The keyboard is hidden first, and the switch to PhoneLoginFragment is posted to
                // run 200 ms later on the view's handler.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LoginActivity) activity).switchFragment(PhoneLoginFragment.class.getSimpleName());
                    }
                }, 200L);
            }
        });

        titleBar.setFullScreenBar(getHostActivity());
        StatusBarUtils.setStatusBarColor(getHostActivity(), R.color.transparent, true);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
