/*
 * Authenticates through the Samsung Pass SDK. The constructor initialises Spass and records
 * feature availability and whether any finger is registered. Both identify and cancel are posted
 * to the UI thread. During an attempt, onFinished stores the event status in lastResultCode, and
 * onCompleted then turns that stored code into a success, non-match or failure report.
 */
package app.fingerprint;

import android.content.Context;

import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

public class SamsungPassAuthenticator extends biometric.BaseAuthenticator {

	private SpassFingerprint spassFingerprint;
	/**
	 * Holds -1 until the first onFinished arrives. It is not reset when a new attempt starts, so
	 * onCompleted reads whatever status the most recent onFinished stored.
	 */
	private int lastResultCode = -1;

	public SamsungPassAuthenticator(Context context, biometric.BaseAuthenticator.AuthListener callback) {
		super(context, callback);
		try {
			Spass mSpass = new Spass();
			mSpass.initialize(mContext);
			spassFingerprint = new SpassFingerprint(mContext);
			setHardwareEnable(mSpass.isFeatureEnabled(0));
			setRegisteredFingerprint(spassFingerprint.hasRegisteredFinger());
		} catch (Throwable e) {
			onException(e);
		}
	}


	/**
	 * 释放资源
	 */
	@Override
	protected void doCancel() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (spassFingerprint != null) {
						spassFingerprint.cancelIdentify();
					}
				} catch (Throwable e) {
					onException(e);
				}
			}
		});
	}

	/**
	 * 开始指纹识别
	 */
	@Override
	protected void doIdentify() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					spassFingerprint.startIdentify(new SpassFingerprint.IdentifyListener() {
						@Override
						public void onFinished(int eventStatus) {
							lastResultCode = eventStatus;
						}

						@Override
						public void onReady() {
						}

						@Override
						public void onStarted() {
						}

						@Override
						public void onCompleted() {
							// 根据最后一次验证结果执行相应操作
							switch (lastResultCode) {
								case 0:
								case 100:
									// 验证成功
									onSucceed();
									break;
								case 4:
								case 7:
								case 9:
								case 12:
								case 13:
								case 16:
								case 51:
									onNotMatch();
									break;
								case 8:
									break;
								default:
									onFailed(false);
									break;
							}
						}
					});
				} catch (Throwable e) {
					// An invalid-state exception of type 1 calls onFailed(true) without logging
					// through onException. Every other exception is logged and then reported as
					// onFailed(false).
					if (e instanceof SpassInvalidStateException) {
						SpassInvalidStateException ise = ((SpassInvalidStateException) e);
						if (ise.getType() == 1) {
							onFailed(true);
						} else {
							onException(e);
							onFailed(false);
						}
					} else {
						onException(e);
						onFailed(false);
					}
				}
			}
		});
	}
}
