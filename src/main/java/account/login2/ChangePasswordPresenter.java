/*
 * Checks a new password entered twice, then asks the server to change it, and shows each problem
 * as a toast on the screen's activity. validatePassword stores the accepted password in a field
 * that changePassword reads, so a caller validates before changing. After the server accepts the
 * change, a feature switch picks the next step. Either the app reopens the phone login screen and
 * closes this one, or it records the user name and notifies the registered callback.
 */
package account.login2;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ChangePasswordRequest;

import account.login.LoginPresenter;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import config.AppContextHolder;
import crypto.PasswordEncoder;
import app.util.ToastUtils;

/**
 * Description : 修改密码
 */

public class ChangePasswordPresenter extends LoginPresenter {

    /**
     * Set only by a successful validatePassword and read by changePassword when it builds the
     * request.
     */
    private String password;
    /**
     * Must be set through setCallback before a change succeeds with the jobNoLogin switch off,
     * because onSuccess calls it directly.
     */
    private ChangePasswordCallback callback;

    /**
     * Accepts a password of 6 to 18 characters and keeps it for changePassword.
     * changePassword sends it encoded, so this must return true first.
     */
    public boolean validatePassword(String password, String passwordAgain) {
        if (StringUtils3.isEmpty(password)) {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.account_17));
            return false;
        }
        // Length is counted in Java chars, so 6 and 18 characters pass while 5 or 19 fail.
        if (password.length() < 6 || password.length() > 18) {
            ToastUtils.show(activity,  ResourceUtils.getString(R.string.account_18));
            return false;
        }
        if (!password.equals(passwordAgain)) {
            ToastUtils.show(activity, "两次输入的密码不一致");
            return false;
        }

        // changePassword encodes it with the account, as a login does.
        this.password = password;
        return true;
    }

    public ChangePasswordPresenter(Activity activity) {
        super(activity);
    }

    public void changePassword(final String username, String oldPassword) {
        //修改密码
        ChangePasswordRequest request = new ChangePasswordRequest(username, PasswordEncoder.encode(username, password), oldPassword,
                new Response.ResponseListener<Void>() {
                    @Override
                    protected void onSuccess(Void result) {
                        // The switch defaults to false. When it is on, the user is sent back to
                        // the login screen on its phone login page and has to sign in again.
                        if (FeatureConfigsManager.getInstance().getBoolean("jobNoLogin", false)) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.finish();

                            Toast.makeText(activity, "密码重置成功，请重新登录。", Toast.LENGTH_SHORT).show();
                        } else {
                            UserPrefs.setCurrentInputUserName(username);
                            callback.onPasswordChanged();
                        }
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                        // Failures are shown through the application context rather than the
                        // activity.
                        ToastUtils.show(AppContextHolder.getContext(), error.getErrorMessage());
                    }

                });
        NetManager.getInstance().sendRequest(request);
    }

    public void setCallback(ChangePasswordCallback callback) {
        this.callback = callback;
    }

    public interface ChangePasswordCallback {
        void onPasswordChanged();
    }
}
