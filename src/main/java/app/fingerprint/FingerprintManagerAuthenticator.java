/*
 * Authenticates through the com.fingerprints FingerprintManager service. The constructor opens the
 * service to check for enrolled fingerprint ids, then releases it whether or not that check
 * succeeded. Each doIdentify opens the service again and starts identification against the ids it
 * currently reports. doCancel releases the instance that is open. Hardware counts as enabled only
 * when the device manufacturer name contains MEIZU.
 */
package app.fingerprint;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fingerprints.service.FingerprintManager;

public class FingerprintManagerAuthenticator extends biometric.BaseAuthenticator {
	private FingerprintManager fingerprintManager;

	public FingerprintManagerAuthenticator(Context context, biometric.BaseAuthenticator.AuthListener callback) {
		super(context, callback);
		try {
			fingerprintManager = FingerprintManager.open();
			if (fingerprintManager != null) {
				// The hardware flag comes from the manufacturer string, not from the service. For
				// example, "Meizu" becomes "MEIZU" and gives true.
				setHardwareEnable(isMeizuDevice(Build.MANUFACTURER));
				int[] fpIds = fingerprintManager.getIds();
				setRegisteredFingerprint(fpIds != null && fpIds.length > 0);
			}
		} catch (Throwable e) {
			onException(e);
		}
		// Releasing here means the service is not held between construction and the first
		// identify, which is why doIdentify reopens it.
		releaseFingerprintManager();
	}

	/**
	 * 开始指纹识别
	 */
	@Override
	protected void doIdentify() {
		try {
			fingerprintManager = FingerprintManager.open();
			fingerprintManager.startIdentify(new FingerprintManager.IdentifyCallback() {
				/**
				 * 识别到指纹回调方法
				 */
				@Override
				public void onIdentified(int fingerId, boolean isBackup) {
					onSucceed();
				}

				/**
				 * 没有识别到指纹回调
				 */
				@Override
				public void onNoMatch() {
					onNotMatch();
				}
			}, fingerprintManager.getIds());
		} catch (Throwable e) {
			onException(e);
			onFailed(false);
		}
	}

	private void releaseFingerprintManager() {
		try {
			if (fingerprintManager != null) {
				fingerprintManager.release();
			}
		} catch (Throwable e) {
			onException(e);
		}
	}

	@Override
	protected void doCancel() {
		releaseFingerprintManager();
	}

	private boolean isMeizuDevice(String manufacturer) {
		// The check ignores case by upper-casing the name first; a null or empty manufacturer
		// gives false.
		return !TextUtils.isEmpty(manufacturer) && manufacturer.toUpperCase().contains("MEIZU");
	}
}
