/*
 * Builds the form body that registers this device's push token with the server. Callers fill the
 * fields through the setters first. getFormParams then turns them, together with the current
 * notification sound and vibration preferences, into request headers for the path set in
 * request().
 */
package devicetoken;

import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

public class DeviceTokenRequest extends BaseOpenTokenRequest {

	private String openToken;
	private String appClientId;
	private String deviceId;
	/**
	 * This field starts as an empty string rather than null, unlike the other string fields.
	 */
	private String deviceToken = "";
	private String phoneModel;
	private String deviceTokenType;
	private boolean preferenceBuiltin;

	@Override
	public RequestHeader[] getFormParams(){
		// Fields are read at the moment this runs, so the setters must already have been called.
		// The two foreground flags come from UserPrefs at this moment and become strings by
		// concatenation. deviceTokenVer is always 1.
		return RequestHeader.create("openToken", openToken)
				.put("appClientId", appClientId)
				.put("deviceId", deviceId)
				.put("deviceToken", deviceToken)
				.putBoolean("preferenceBuiltin", preferenceBuiltin)//指定是否使用系统内建推送通道
				.putInt("deviceTokenVer", 1)
				.put("phoneModel", phoneModel)
				.put("isPassThrough", getPassThrough())
				.put("deviceTokenType", deviceTokenType)
				.put("isForegroundNotice",""+UserPrefs.getNotifyVoice())
				.put("isForegroundVibrate",""+UserPrefs.getNotifyVibration())
				.build();
	}

	/**
	 * Returns a fixed "false", so isPassThrough is never sent as true.
	 */
	private String getPassThrough(){
		return "false";
	}

	@Override
	public void request() {
		setRequestPath(1, "/registerAndroidDeviceToken.action");
	}

	public void setAppClientId(String appClientId) {
		this.appClientId = appClientId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	
	public void setOpenToken(String openToken) {
		this.openToken = openToken;
	}

	public void setPreferenceBuiltin(boolean preferenceBuiltin) {
		this.preferenceBuiltin = preferenceBuiltin;
	}

	public void setDeviceTokenType(String deviceTokenType) {
		this.deviceTokenType = deviceTokenType;
	}
}
