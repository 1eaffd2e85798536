package verify;

import android.content.Context;

import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.melvenix.android.data.prefs.UserPrefs;

import app.AppContext;

/**
 * Confirms that this device may log in: opens the trusted-device check for the bound phone and
 * reports its outcome to the caller, who then retries the login.
 */
public class VerifyManager {
    private static final VerifyManager instance = new VerifyManager();

    private Callback pending;

    public interface Callback {
        void onVerified(boolean success);
    }

    public static VerifyManager getInstance() {
        return instance;
    }

    public void check(Callback callback) {
        pending = callback;
        Context context = AppContext.getCurrentActivity();
        TrustedDevicePhoneActivity.start(context != null ? context : AppContext.getContext(), UserPrefs.getBindPhone());
    }

    /**
     * Told by the trusted-device check when it ends.
     */
    public void onVerified(boolean success) {
        Callback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onVerified(success);
        }
    }
}
