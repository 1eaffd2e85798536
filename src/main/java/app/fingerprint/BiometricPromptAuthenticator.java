/*
 * Runs fingerprint authentication through FingerprintManagerCompat. The constructor records
 * whether hardware is present and whether fingerprints are enrolled. doIdentify starts an attempt
 * and maps the framework callbacks onto the base class's onSucceed, onNotMatch and onFailed. The
 * CancellationSignal created for that attempt is kept in a field, so doCancel can stop the attempt
 * that is running.
 */
package app.fingerprint;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public class BiometricPromptAuthenticator extends biometric.BaseAuthenticator {

	/**
	 * 取消信号
	 */
	private CancellationSignal cancellationSignal;

	/**
	 * 指纹识别管理类
	 */
	private FingerprintManagerCompat biometricManager;

	public BiometricPromptAuthenticator(Context context, biometric.BaseAuthenticator.AuthListener callback, boolean isSamsung) {
		super(context, callback);
		// On pre-M devices that are not Samsung the constructor returns early, so biometricManager
		// stays null and the hardware and enrollment flags are never set. A later doIdentify then
		// throws inside its try and ends in onFailed(false).
		if (!isSamsung && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		try {
			biometricManager = FingerprintManagerCompat.from(mContext);
			setHardwareEnable(biometricManager.isHardwareDetected());
			setRegisteredFingerprint(biometricManager.hasEnrolledFingerprints());
		} catch (Throwable e) {
			onException(e);
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void doCancel() {
		try {
			if (cancellationSignal != null) {
				cancellationSignal.cancel();
			}
		} catch (Throwable e) {
			onException(e);
		}
	}

	/**
	 * 开始指纹识别
	 */
	@Override
	protected void doIdentify() {
		try {
			// A fresh signal is made for each attempt because a CancellationSignal stays cancelled
			// once cancel has been called.
			cancellationSignal = new CancellationSignal();
			// No crypto object, flags 0, and a null handler are passed; only the callback outcome
			// matters here.
			biometricManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
				@Override
				public void onAuthenticationError(int errorCode, CharSequence errString) {
					super.onAuthenticationError(errorCode, errString);
					// Cancellations made by the app or by the user are dropped silently. Lockout
					// and permanent lockout call onFailed(true), and every other error calls
					// onFailed(false).
					if (errorCode != BiometricPrompt.BIOMETRIC_ERROR_CANCELED && errorCode != BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
						onFailed(errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT || errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT);
					}
				}

				@Override
				public void onAuthenticationFailed() {
					super.onAuthenticationFailed();
					onNotMatch();
				}

				@Override
				public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
					super.onAuthenticationSucceeded(result);
					onSucceed();
				}
			}, null);
		} catch (Throwable e) {
			onException(e);
			onFailed(false);
		}
	}

	@Override
	protected boolean needRetryAfterNotMatch() {
		return false;
	}
}
