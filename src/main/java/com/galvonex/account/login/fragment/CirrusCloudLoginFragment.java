/*
 * Runs an account-and-password login screen. onCreateView inflates the layout and then sets up the
 * title bar, the views and the listeners, in that order; onViewCreated creates a
 * WechatAuthPresenter on the "youshang" channel. Input reaches the presenter by one path: the
 * login button or the keyboard's next action calls tryLogin, checkInput validates the fields, and
 * doLogin saves the account and password before calling presenter.login. The login-view callbacks
 * (onLoginSucceed, onLoginFailed, onPhoneNotBound, gotoActivation) then handle the outcome. The
 * inherited phone field is the shared state: validation and doLogin write it, and the callbacks
 * and the account pre-fill read it.
 */
package com.galvonex.account.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.galvonex.account.login.activity.ECVerificationCodeActivity;
import com.galvonex.account.login.activity.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import config.AppConstants;
import environment.SessionCredentials;
import keyboard.KeyboardManager;
import anim.AnimHelper;
import account.login2.WechatAuthPresenter;
import account.login.PhoneNotBoundListener;
import pelrania.PelraNiaManager;
import app.prefs.AppPrefs;
import settings.AppSettings;
import settings.SettingsStore;
import statusbar.StatusBarUtils;
import app.util.ActivityUtils;
import app.util.DensityUtil;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.SystemUtils;

public class CirrusCloudLoginFragment extends LoginBaseFragment
        implements PhoneNotBoundListener, TextView.OnEditorActionListener {
    private EditText accountEdit; // 用户名
    private View viewImage;
    private EditText passwordEdit; // 密码
    private TextView forgetPasswordView; // 忘记密码
    private ImageView passwordToggle;
    private TextView problemView;
    private Button loginButton; // 登录
    private RelativeLayout bottomLayout;
    private LinearLayout passwordLayout;
    private LinearLayout accountLayout;
    private LinearLayout loginShowLayout;
    private View rootView;
    private LinearLayout mainEnterRoot;
    /**
     * Whether the password is shown as plain text; only the eye toggle flips it, and it starts
     * false to match the masked field set up in initViews.
     */
    private boolean passwordVisible = false;
    /**
     * Decorative circles; onCreateView passes all four to the circle animation.
     */
    private ImageView contactCircle73, contactCircle60, contactCircle44, contactCircle67;

    /**
     * Makes the title bar transparent, with no title, no left button and no divider, and makes the
     * status bar transparent too, so the layout draws under the status bar.
     */
    protected void setupTitleBar(View contentView) {
        TitleBar titleBar = contentView.findViewById(R.id.titlebar);
        titleBar.setTopTitle("");
        titleBar.setLeftBtnStatus(View.INVISIBLE);
        titleBar.setRightBtnTextColor(R.color.fc6);
        titleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        titleBar.setTitleDividelineVisible(View.GONE);
        titleBar.setFullScreenBar(getHostActivity());
        StatusBarUtils.setStatusBarColor(getHostActivity(), R.color.transparent, true);
    }

    /**
     * Must run before setupListeners, which uses rootView, accountEdit and loginButton looked up
     * here.
     */
    private void initViews(View contentView) {
        rootView = contentView.findViewById(R.id.root_view);
        loginButton = contentView.findViewById(R.id.btn_login_next);
        accountEdit = contentView.findViewById(R.id.et_number);
        accountEdit.setHint(R.string.xtlogin_input_jdy_hint_txt);
        accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        viewImage = contentView.findViewById(R.id.view_image);
        passwordEdit = contentView.findViewById(R.id.password);
        passwordEdit.setSingleLine(true);
        passwordEdit.setSelectAllOnFocus(true);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        forgetPasswordView = contentView.findViewById(R.id.trouble_logging_click);// 忘记密码
        forgetPasswordView.setText(R.string.forget_password);
        // The forgot-password link and the problem text below are looked up but kept hidden on
        // this screen.
        forgetPasswordView.setVisibility(View.GONE);
        contactCircle73 = contentView.findViewById(R.id.contact_login_circle_73);
        contactCircle60 = contentView.findViewById(R.id.contact_login_circle_60);
        contactCircle44 = contentView.findViewById(R.id.contact_login_circle_44);
        contactCircle67 = contentView.findViewById(R.id.contact_login_circle_67);
        mainEnterRoot = contentView.findViewById(R.id.contact_login_main_enter_root);
        passwordLayout = contentView.findViewById(R.id.password_layout);
        loginShowLayout = contentView.findViewById(R.id.login_show_lay);
        accountLayout = contentView.findViewById(R.id.ll_account_layout);
//按钮隐藏
        problemView = contentView.findViewById(R.id.tv_problem);
        problemView.setVisibility(View.GONE);

        passwordToggle = contentView.findViewById(R.id.psw_visiable);

        passwordToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // Swaps between the masking and plain transformations and changes the eye icon to
                // match.
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    // Puts the cursor back at the end of the text after the transformation
                    // changes, so further typing appends.
                    passwordEdit.setSelection(passwordEdit.length());
                    passwordToggle.setImageResource(R.drawable.login_btn_eye_bukejian);
                } else {
                    passwordVisible = true;
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    passwordEdit.setSelection(passwordEdit.length());
                    passwordToggle.setImageResource(R.drawable.login_btn_eye_kejie);
                }
            }
        });
        bottomLayout = contentView.findViewById(R.id.login_bottom);
        // Inherited helpers hide the login-type switcher and mark this screen as the JIND_DOU_YUN
        // login type.
        setLoginTypeVisible(false, contentView);
        setLoginType(LoginType.JIND_DOU_YUN);

        // Starts disabled; the two watchers below enable it only while both fields hold at least
        // one character.
        loginButton.setEnabled(false);
        passwordEdit.setOnEditorActionListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks raw length, so a field holding only spaces still enables the button;
                // checkInput trims and rejects that case later.
                if (s.length() <= 0) {
                    loginButton.setEnabled(false);
                } else {
                    if (accountEdit.getText().length() <= 0) {
                        loginButton.setEnabled(false);
                    } else {
                        loginButton.setEnabled(true);
                    }
                }
            }
        });
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the password watcher, so the button state is correct whichever field
                // changes last.
                if (s.length() <= 0) {
                    loginButton.setEnabled(false);
                } else {
                    if (passwordEdit.getText().length() <= 0) {
                        loginButton.setEnabled(false);
                    } else {
                        loginButton.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Trims first, so "   " counts as empty.
     */
    private boolean isEmpty(EditText editText) {
        String text = editText.getText().toString().trim();

        if (text == null || text.length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Clears phone first, so phone stays null after any failed check. The checks run in this
     * order: account empty, password empty (only when isCheckPwd is true), then account format.
     * Each failure shows its own toast.
     */
    private boolean checkInput(boolean isCheckPwd) {
        phone = null;
        String accountText = SystemUtils.getInputText(accountEdit);

        // check username
        if (isEmpty(accountEdit)) {
            ResourceUtils.showToast(getString(R.string.account_toast_1));
            // Only the account failure moves focus back to its field; a missing password leaves
            // focus where it was.
            accountEdit.requestFocus();
            return false;
        }

        // check password
        if (isCheckPwd) {
            if (isEmpty(passwordEdit)) {
                ResourceUtils.showToast(getString(R.string.account_toast_2));
                return false;
            }
        }

        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5|%<>&\"']");
        Matcher m = pattern.matcher(accountText);
        // The account must be 4 to 40 characters long, bounds included: "abc" (3) fails, "user01"
        // (6) passes, and "user<1" fails on '<'.
        if (StringUtils3.isEmpty(accountText) || accountText.length() < 4 || accountText.length() > 40 || m
                .find()) {
            ResourceUtils.showToast(getString(R.string.account_toast_3));
            return false;
        }
        // phone is set only when every check passes.
        phone = accountText;
        return true;
    }

    @Override
    public void onLoginSucceed() {
        // If phone is blank, the bound phone from UserPrefs is used in its place.
        if (StringUtils3.isBlank(phone)) {
            phone = UserPrefs.getBindPhone();
        }
        // Saves the account with the prefix stripped under "login_user_name"; onLoginFailed writes
        // the same key, so it is saved whatever the outcome.
        SettingsStore.getInstance().putString("login_user_name", PelraNiaManager.stripPrefix(phone));
        activity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
        // Same "youshang" value as the presenter's login channel set in onViewCreated.
        AppPrefs.setLoginAccountType("youshang");
    }

    @Override
    public void onPhoneNotBound() {
        // Opens the phone-binding screen with request code 10; an OK result makes onActivityResult
        // retry the login.
        Intent intent = new Intent(activity, MobileBindInputActivity.class);
        intent.putExtra("MobileBindFromWhere", 0);
        intent.putExtra("extra_activity_from", "activity_login_jdy");
        startActivityForResult(intent, 10);
    }

    @Override
    public void gotoActivation() {
        // Passes the phone, the "active" action and the activation token to the verification-code
        // screen through the inherited extras; the send flag is put as null.
        action = "active";
        extras.putString("mPhone", phone);
        extras.putString("action", action);
        extras.putString("extra_send_flag", null);
        extras.putString("extra_login_activetoken", activationToken);
        IntentLauncher.startActivityWithExtras(activity, ECVerificationCodeActivity.class, extras);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled here; every other result goes to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // After binding succeeds, the login reruns with whatever the fields hold now,
                    // without calling checkInput again.
                    doLogin();
                    break;
                case 2:
                    // Relaunches LoginActivity with the returned email and asks it to show
                    // EmailLoginFragment; the current activity is finished.
                    String email = data.getStringExtra("extra_email");
                    extras.putString("extra_email", email);
                    extras.putString("extra_show_fagment", EmailLoginFragment.class
                            .getSimpleName());
                    IntentLauncher.startActivityAndFinish(activity, LoginActivity.class, extras);
                    activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View contentView = inflater.inflate(R.layout.act_contact_login_phonefragment, container,
                false);

        ((LoginActivity) activity).setLoginFragmentShown(true);
        // 初始化标题栏
        setupTitleBar(contentView);
        // 初始化控件
        initViews(contentView);
        // 设置监听
        setupListeners(contentView);
        // Pre-fills the account from phone when it is non-empty. onCreateView also casts activity
        // to LoginActivity, so the host must be one.
        if (!StringUtils3.isEmpty(phone)) accountEdit.setText(phone);
        AnimHelper.getInstance().startCircleAnimation(contactCircle73, contactCircle60, contactCircle44, contactCircle67);
        AnimHelper.getInstance().playEnterAnimation(
                contentView.findViewById(R.id.tv_galvonex),
                contentView.findViewById(R.id.fl_phone),
                contentView.findViewById(R.id.ll_pwd_root),
                loginShowLayout,
                loginButton);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending inherited task, if there is one, when the fragment is destroyed.
        if (cancelableTaskField != null)
            cancelableTaskField.cancel();
    }

    @Override
    public void onResume() {
        // Runs on every resume. It depends on onViewCreated having created the presenter, which
        // the fragment lifecycle calls before onResume.
        super.onResume();
        ((WechatAuthPresenter) presenter).handleAuthResult();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        (presenter = new WechatAuthPresenter(activity)).setLoginView(this);
        presenter.setLoginChannel("youshang");
        presenter.start();
    }

    /**
     * Does no validation itself. It is called from tryLogin after checkInput passes, and from
     * onActivityResult after phone binding.
     */
    public void doLogin() {
        ActivityUtils.hideSoftKeyboard(activity);
        phone = SystemUtils.getInputText(accountEdit);
        UserPrefs.setCurrentInputUserName(phone);
        // The same account text is written to several stores before login: the current input name,
        // AppConstants and both UserPrefs account fields.
        AppConstants.saveAccount(activity, phone);
        password = passwordEdit.getText().toString();
        UserPrefs.setLoginAccount(phone);
        UserPrefs.setFieldLoginAccount(phone);
        SessionCredentials.setPassword(password);
        // Resets the stored token to an empty string before presenter.login runs.
        AppSettings.getInstance().setToken("");
        presenter.login();
    }

    protected void setupListeners(View contentView) {
        ((LoginActivity) activity).addChangeEnvironment(
                contentView.findViewById(R.id.tv_galvonex));
        accountEdit.setOnEditorActionListener(this);

        if (rootView != null) {
            // Registered only when the layout has a root_view. When the keyboard shows, the entry
            // area moves up; when it hides, the entry area's top margin returns to 0 dp.
            KeyboardManager.getInstance().register(rootView, new KeyboardManager.KeyboardListener() {
                @Override
                public void onLayoutChanged() {
                }

                @Override
                public void onKeyboardHidden() {
                    // Skipped while the fragment is hidden, so keyboard events do not move the
                    // layout of a screen that is not visible.
                    if (null == mainEnterRoot || isHidden()) return;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                            mainEnterRoot.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtil.dip2px(activity, 0.0F), 0, 0);
                    mainEnterRoot.setLayoutParams(layoutParams);
                }

                @Override
                public void onKeyboardShown(int keyboardHeight) {
                    if (null == mainEnterRoot || isHidden()) return;
                    AnimHelper.getInstance().moveUp(mainEnterRoot, null, null);
                }
            });
            // A tap on empty space in the root closes the soft keyboard.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.hideSoftKeyboard(activity);
                }
            });
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.hideSoftKeyboard(activity);
                tryLogin();
            }
        });
    }

    /**
     * 检测登陆数据的合法性：非空，正确性
     */
    public void tryLogin() {
        // The password check is always requested here, so both fields must pass before doLogin
        // runs.
        if (checkInput(true)) {
            doLogin();
        }
    }

    @Override
    public void onSomethingChanged(String status) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // IME_ACTION_NEXT from either field (both use this listener) starts a login attempt;
            // returning false lets the editor's default action handling still run.
            case EditorInfo.IME_ACTION_NEXT:
                tryLogin();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMsg) {
        // Stores the stripped account name even on failure, matching onLoginSucceed, so the name
        // is kept for the next attempt.
        SettingsStore.getInstance().putString("login_user_name", PelraNiaManager.stripPrefix(phone));
    }
}
