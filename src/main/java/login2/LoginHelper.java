/*
 * Runs the app's login requests. Each public entry point builds one BaseLoginRequest subtype
 * (password, verify code, third-party token, token, or code with client id), fills in device and
 * client fields, and hands it to sendLoginRequest. That method sends the request through
 * RequestBuilder. Its response callback then does one of three things: reports a failure, sends an
 * untrusted device to phone confirmation, or stores the result, resets per-team timestamps, starts
 * syncs and calls the caller's LoginCallback. Session state lives in the shared AppSettings and
 * AppSettings2 singletons, and applyUserConfig also writes to them.
 */
package login2;

import android.app.Activity;
import android.text.TextUtils;

import app.prefs.AppPrefs;
import app.prefs.TeamConfig;

import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.support.net.RequestBuilder;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.account.login.request.LoginByThirdTokenRequest;
import com.galvonex.account.login.request.LoginByTokenRequest;
import com.galvonex.account.login.request.LoginByVerifyCodeRequest;
import com.galvonex.account.login.request.LoginByYzyCodeRequest;
import com.galvonex.account.login.request.LoginRequest;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.im.ChatAppDataManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.startup.YzjApplication;
import com.galvonex.utils.DeviceIdManager;

import app.util.AnalyticsTracker;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.ScreenshotUtils;
import app.util.StringUtils3;
import app.util.SystemUtils;

import config.AppConstants;

import environment.SessionCredentials;
import toast.ErrorToast;
import logindata.LoginDataCache;
import dialog.LoadingDialog;
import pelrania.PelraNiaManager;
import cache.CacheConfig;
import userconfig.UserConfig;
import thread.ScreenUtils;
import regsource.RegSourceProvider;
import crypto.PasswordEncoder;
import config.CacheCounter;
import settings.AppSettings;
import settings.AppSettings2;
import settings.SettingsStore;

/**
 * 登录帮助类
 */
public class LoginHelper {
	/**
	 * Both singletons are fetched once when the class loads. getEid reads the stored eid from
	 * userSession, and applyUserConfig writes to both.
	 */
	private static AppSettings userSession =  AppSettings.getInstance();
	private static AppSettings2 settings = AppSettings2.getInstance();
	
	
	/**
	 * Device id, device type, version and registration source come from app-wide providers; the
	 * other fields come from the arguments.
	 */
	private static BaseLoginRequest buildThirdPartyLoginRequest(String token, String tokenSecret, String thirdType, String thirdCode, String checkBindPhone, String networkId) {
	    LoginByThirdTokenRequest request = new LoginByThirdTokenRequest(null);
	    request.setToken(token);
	    request.setTokenSecret(tokenSecret);
	    request.setThirdType(thirdType);
	    request.setThirdCode(thirdCode);
	    request.setCheckBindPhone(checkBindPhone);
	    request.setAppClientId(AppConstants.APP_CLIENT_ID);
	    request.setDeviceId(DeviceIdManager.getInstance().getDeviceId());
	    request.setDeviceType(ResourceUtils.deviceInfo.getDeviceType());
	    request.setRegSource(RegSourceProvider.getRegSource());
	    request.setVersion(ResourceUtils.deviceInfo.getVersion());
	    request.setNetworkId(networkId);
	    return request;
    }
	
	/**
	 * This request also carries the OS version and app id. sendLoginRequest never routes a
	 * LoginByTokenRequest to phone confirmation.
	 */
	private static BaseLoginRequest buildTokenLoginRequest(String token, String tokenSecret, String networkId, String appId) {
	    LoginByTokenRequest request = new LoginByTokenRequest(null);
	    request.setToken(token);
	    request.setTokenSecret(tokenSecret);
	    request.setNetworkId(networkId);
	    request.setAppClientId(AppConstants.APP_CLIENT_ID);
	    request.setDeviceId(DeviceIdManager.getInstance().getDeviceId());
	    request.setDeviceType(ResourceUtils.deviceInfo.getDeviceType());
	    request.setVersion(ResourceUtils.deviceInfo.getVersion());
	    request.setOsVersion(SystemUtils.getOsVersion());
	    request.setAppId(appId);
	    return request;
	}
	
	private static BaseLoginRequest buildVerifyCodeRequest(String eid, String account, String verifyCode, String accountType) {
	    LoginByVerifyCodeRequest request = new LoginByVerifyCodeRequest(null);
	    // An empty eid argument is sent as empty. Any other value, null included, is replaced by
	    // the stored eid from getEid. For example, an argument of "X" with a stored "E1" sends
	    // "E1".
	    request.setEid("".equals(eid) ? "" : getEid());
	    request.setAppClientId(AppConstants.APP_CLIENT_ID);
	    request.setDeviceId(DeviceIdManager.getInstance().getDeviceId());
	    request.setDeviceType(ResourceUtils.deviceInfo.getDeviceType());
	    // The account goes through stripPrefix first. The verify code is then encoded together
	    // with that user name, so the server receives the encoded value in the verify-code field,
	    // not the raw code.
	    String userName = PelraNiaManager.stripPrefix(account);
	    String password = PasswordEncoder.encode(userName, verifyCode);
	    request.setUserName(userName);
	    request.setVerifyCode(password);
	    request.setAccountType(accountType);
	    return request;
	}
	
	private static BaseLoginRequest buildYzyCodeRequest(String code, String clientId) {
	    LoginByYzyCodeRequest request = new LoginByYzyCodeRequest(null);
	    request.setCode(code);
	    // Account type is always empty here, and this builder sets neither eid nor user name.
	    request.setAccountType("");
	    request.setDeviceId(DeviceIdManager.getInstance().getDeviceId());
	    request.setDeviceType(ResourceUtils.deviceInfo.getDeviceType());
	    request.setAppClientId(AppConstants.APP_CLIENT_ID);
	    request.setClientId(clientId);
	    return request;
	}
	
	private static BaseLoginRequest buildPasswordLoginRequest(String eid, String account, String password, String accountType) {
	    LoginRequest request = new LoginRequest(null);
	    // Uses the same eid rule as the verify-code request, and the password is encoded with the
	    // stripped user name in the same way.
	    request.setEid("".equals(eid) ? "" : getEid());
	    request.setAppClientId(AppConstants.APP_CLIENT_ID);
	    request.setDeviceId(DeviceIdManager.getInstance().getDeviceId());
	    request.setDeviceType(ResourceUtils.deviceInfo.getDeviceType());
	    String userName = PelraNiaManager.stripPrefix(account);
	    String password2 = PasswordEncoder.encode(userName, password);
	    request.setUserName(userName);
	    request.setPassword(password2);
	    request.setAccountType(accountType);
	    return request;
	}
	
	/**
	 * Returns an empty string when the stored eid is empty or the literal text "null", so that
	 * text is never sent.
	 */
	private static String getEid() {
	    if (!StringUtils3.isEmpty(userSession.getEid()) && !"null".equals(userSession.getEid())) {
			return userSession.getEid();
		}
		return "";
    }
	
	public static RequestBuilder loginWithCurrentAccount(final Activity activity, String accountType, final LoginCallback callback) {
		// Eid, account, password and verify code are all read from stored session and preference
		// state, so they must be saved before this call.
		return login(activity, accountType, callback, userSession.getEid(), UserPrefs.getFieldLoginAccount(), SessionCredentials.getPassword(), SessionCredentials.getVerifyCode());
    }
	
	public static RequestBuilder login(final Activity activity, String accountType, final LoginCallback callback, String eid, String account, String password, String verifyCode) {
		BaseLoginRequest request;
		// A non-empty verify code takes priority over the password. It is cleared from
		// SessionCredentials before sending, even if this attempt later fails. A later
		// loginWithCurrentAccount therefore takes the password path unless a new code has been
		// stored.
		if (!TextUtils.isEmpty(verifyCode)) {
			SessionCredentials.setVerifyCode("");
			request = buildVerifyCodeRequest(eid, account, verifyCode, accountType);
			return sendLoginRequest(activity,  callback, request);
		}
		request = buildPasswordLoginRequest(eid, account, password, accountType);
		return sendLoginRequest(activity, callback, request);
	}
	
	private static RequestBuilder sendLoginRequest(final Activity activity, final LoginCallback callback, BaseLoginRequest request) {
		if (request == null) {
			return null;
		}
		LoadingDialog dialog = null;
		// callback must be non-null because isSilent is called on it. When the callback is not
		// silent, the loading dialog is handed to RequestBuilder and dismissed only after a
		// successful login.
		if (!callback.isSilent()) {
			dialog = new LoadingDialog.Builder(activity);
		}
		final LoadingDialog loadingDialog = dialog;
		ResponseCallback<Response> callback2 = new ResponseCallback<Response>() {
			@Override
			public boolean onResult(Request request, Response response) {
				// When the answered request is not a login request, the response is passed to
				// onResponse, its error message is shown as a toast, and false is returned.
				if (!(request instanceof BaseLoginRequest)) {
					callback.onResponse(response);
					ErrorToast.show(activity, response.getError().getErrorMessage());
					return false;
				}
				// On failure the global loginFailed flag is set and only onResponse is called;
				// there is no toast and no onSuccess.
				if (!response.isSuccess()) {
					CacheConfig.loginFailed = true;
					callback.onResponse(response);
					return false;
				}
				final BaseLoginRequest.LoginResult result = (BaseLoginRequest.LoginResult) response.getResult();
				// The redirect flag is a static owned by LoginRequest. It is read and then reset
				// to false on each successful login response, so it affects only this result.
				boolean isRedirect = LoginRequest.isRedirect;
				LoginRequest.isRedirect = false;
				// Devices that are not trusted yet must confirm via phone before the login completes
				if (!AppPrefs.isLoginSkipAuthDevice()
						&& !(request instanceof LoginByTokenRequest)
						&& ((result.needBindPhone && !result.deviceReliable)
						|| (result.needTrustDevice && !isRedirect))) {
					// The trust token and login tokens are saved before the confirmation screen
					// opens, and neither onSuccess nor onResponse is called on this path. For
					// example, with the skip flag off and needTrustDevice true after a
					// non-redirected login, the code comes here. The same result after a redirect
					// continues to the success path, unless needBindPhone is true and the device
					// is not reliable.
					SettingsStore.getInstance().saveTrustDevicePhone(result.getTrustToken());
					CacheCounter.setLogin(result.token, result.tokenSecret, result.eid);
					TrustedDevicePhoneActivity.start(activity, result.phone, true, result.needTrustDevice);
					return false;
				}
				// On success, the result is stored and the application notified first. Then the
				// cache is cleared, per-team update and check times are reset to 0 or empty before
				// the syncs start, and the login time is recorded. Chat and delegate handlers are
				// told of the login last.
				LoginDataCache.getInstance().saveLoginInfo(result);
				UserPrefs.setDeviceReliable(result.deviceReliable);
				((YzjApplication) activity.getApplication()).onLoginSuccess(result);
				LoginDataCache.getInstance().saveUserInfo(result);
				LoginDataCache.getInstance().saveConfig(result);
				AnalyticsTracker.trackPage("index");
				AnalyticsTracker.trackEvent("application");
				LoginDataCache.getInstance().clear();
				AppPrefs.getInstance().putBoolean("fetch_group_filter", true);
				TeamConfig.initPrefs(result.getTeamId());
				TeamConfig.setCommonAdsLastUpdateTimeEvery4Hours(0L);
				UserPrefs.setMCloudParamLastUpdateTime("");
				IntentLauncher.syncMCloudParam();
				IntentLauncher.syncPublicAccounts();
				ScreenshotUtils.fetchAutoUploadSetting();
				TeamConfig.setWatermarkCheckTime(0L);
				ScreenUtils.saveLoginTime(System.currentTimeMillis());
				ChatAppDataManager.onUserLogin();
				DelegateHelper.INSTANCE.parseUserLogin(activity);
				// Only this path dismisses the dialog, calls onSuccess and then onResponse, and
				// returns true.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				callback.onSuccess();
				callback.onResponse(response);
				return true;
			}
		};
		// The dialog is also given to RequestBuilder. The request is executed at once, and the
		// result of execute is returned to the caller.
		RequestBuilder requestBuilder = new RequestBuilder().setCallback(callback2, dialog);
		return requestBuilder.setRequest(request).execute();
	}
	
	/**
	 * Copies eid and user id into the session store, and tenant id, user id, account name, eid and
	 * token into the second settings store. A null config changes nothing.
	 */
	public static void applyUserConfig(UserConfig config) {
		if (config == null) {
			return;
		}
		
		userSession.setEid(config.eid);
		userSession.setUserId(config.userId);

		settings.setTenantId(config.tenantId);
		settings.setUserId(config.userId);
		settings.setAccountName(config.accountName);
		settings.setEid(config.eid);
		settings.setToken(config.token);
	}
	
	/**
	 * Subclasses override these hooks; isSilent decides whether a loading dialog is shown.
	 */
	public static class LoginCallback {
		public boolean isSilent() {
			return false;
		}
		
		public void onResponse(Response response) {
		}

		public void onSuccess() {
			throw null;
		}
	}
	
	/**
	 * Logs in automatically with the stored account and an empty account type.
	 */
	public static RequestBuilder loginAuto(Activity activity, LoginCallback callback) {
		return loginWithCurrentAccount(activity, "", callback);
	}
	
	public static RequestBuilder loginByThirdToken(Activity activity, LoginCallback callback, String token, String tokenSecret, String thirdType, String thirdCode, String checkBindPhone, String networkId) {
	    BaseLoginRequest request = buildThirdPartyLoginRequest(token, tokenSecret, thirdType, thirdCode, checkBindPhone, networkId);
	    return sendLoginRequest(activity, callback, request);
	}
	
	public static RequestBuilder loginByToken(Activity activity, LoginCallback callback, String token, String tokenSecret, String networkId, String appId) {
	    BaseLoginRequest request = buildTokenLoginRequest(token, tokenSecret, networkId, appId);
	    return sendLoginRequest(activity, callback, request);
	}
	
	public static RequestBuilder loginByYzyCode(Activity activity, LoginCallback callback, String code, String clientId) {
	    BaseLoginRequest request = buildYzyCodeRequest(code, clientId);
	    return sendLoginRequest(activity, callback, request);
	}
}
