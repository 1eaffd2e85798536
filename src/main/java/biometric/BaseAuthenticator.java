package biometric;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One way of reading a fingerprint (system API, a vendor SDK). A subclass tells in its constructor
 * whether the device has the hardware and an enrolled finger, and reports each attempt through
 * onSucceed, onNotMatch and onFailed. An identification allows a number of attempts; a finger that
 * does not match uses one up and, unless the subclass says otherwise, the reader listens again.
 */
public abstract class BaseAuthenticator {

    public interface AuthListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);
    }

    protected Context mContext;
    private final AuthListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean hardwareEnable;
    private boolean registeredFingerprint;
    private int availableTimes;
    private boolean identifying;

    public BaseAuthenticator(Context context, AuthListener listener) {
        mContext = context;
        this.listener = listener;
    }

    public boolean isEnable() {
        return hardwareEnable && registeredFingerprint;
    }

    /**
     * Starts listening for a finger; maxAvailableTimes non-matching fingers end it with onFailed.
     */
    public void startIdentify(int maxAvailableTimes) {
        if (!isEnable()) {
            listener.onFailed(false);
            return;
        }
        availableTimes = maxAvailableTimes;
        identifying = true;
        doIdentify();
    }

    public void cancelIdentify() {
        identifying = false;
        doCancel();
    }

    protected abstract void doIdentify();

    protected abstract void doCancel();

    protected void setHardwareEnable(boolean hardwareEnable) {
        this.hardwareEnable = hardwareEnable;
    }

    protected void setRegisteredFingerprint(boolean registeredFingerprint) {
        this.registeredFingerprint = registeredFingerprint;
    }

    /**
     * Whether the reader is started again after a finger that does not match.
     */
    protected boolean needRetryAfterNotMatch() {
        return true;
    }

    protected void onSucceed() {
        if (identifying) {
            identifying = false;
            listener.onSucceed();
        }
    }

    protected void onNotMatch() {
        if (!identifying) {
            return;
        }
        availableTimes--;
        if (availableTimes <= 0) {
            identifying = false;
            doCancel();
            listener.onFailed(false);
            return;
        }
        listener.onNotMatch(availableTimes);
        if (needRetryAfterNotMatch()) {
            doIdentify();
        }
    }

    protected void onFailed(boolean isDeviceLocked) {
        if (identifying) {
            identifying = false;
            listener.onFailed(isDeviceLocked);
        }
    }

    /**
     * A reader error; the attempt itself reports through onFailed.
     */
    protected void onException(Throwable e) {
        android.util.Log.w("BaseAuthenticator", e);
    }

    protected void runOnUiThread(Runnable runnable) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(runnable);
        } else {
            handler.post(runnable);
        }
    }
}
