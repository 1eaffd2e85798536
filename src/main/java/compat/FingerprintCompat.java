package compat;

import android.content.Context;
import android.os.Handler;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * The system fingerprint reader (androidx FingerprintManagerCompat) under the names the app's
 * authenticators use.
 */
public final class FingerprintCompat {
    private final FingerprintManagerCompat manager;

    private FingerprintCompat(Context context) {
        manager = FingerprintManagerCompat.from(context);
    }

    public static FingerprintCompat from(Context context) {
        return new FingerprintCompat(context);
    }

    public boolean isHardwareDetected() {
        return manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager.hasEnrolledFingerprints();
    }

    public void authenticate(FingerprintManagerCompat.CryptoObject crypto, int flags, CancellationSignal cancel,
                             final AuthCallback callback, Handler handler) {
        manager.authenticate(crypto, flags, cancel, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthFailed();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                callback.onAuthSucceeded(new AuthResult());
            }
        }, handler);
    }

    /**
     * A finger that matched.
     */
    public static final class AuthResult {
    }

    public static class AuthCallback {
        public void onAuthError(int errorCode, CharSequence errString) {
        }

        public void onAuthFailed() {
        }

        public void onAuthSucceeded(AuthResult result) {
        }
    }
}
