/*
 * Routes app scheme requests and opens file screens. routeScheme first offers the path to
 * DelegateHelper and returns true only when that handles it. Otherwise it switches on the path to
 * start a screen, reading optional parameters from the JSON object, and returns false for every
 * case, including unknown paths. openCommonAd sends the ad's key to the server on a background
 * thread. openMyFile maps a type string to a cloud-disk or file screen.
 */
package app.links;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.CompanyAuthenticationActivity;
import com.melvenix.android.ui.activity.InviteColleagueActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.activity.MyFileTmpActivity;
import com.melvenix.android.ui.activity.NavOrgManagementActivity;
import com.dornemex.eas.eclite.message.openserver.CommonAdResponse;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.emp.net.message.mcloud.CommonAdRequest;
import com.galvonex.account.login.activity.CreateEnterpriseActivity;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.framework.router.Router2;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.search.home.SearchMainActivity;

import environment.SessionCredentials;
import app.prefs.TeamConfig;

import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;

import async.AsyncRunner;

import org.json.JSONObject;

import clouddisk.CloudDiskHelper;

public class SchemeRouter {

    /**
     * Returns without a request when the ad, its key or its detail URL is null, or when the URL is
     * blank; only the key is sent, never the detail URL.
     */
    public static void openCommonAd(CommonAd commonAd) {

        if (commonAd == null || commonAd.key == null || commonAd.detailUrl == null) {
            return;
        }
        if (StringUtils3.isBlank(commonAd.detailUrl)) {

            return;
        }
        final String key = commonAd.key;


        // The key is read into a final local so the background task uses the value taken at call
        // time.
        AsyncRunner.execute(key, new AsyncRunner.AsyncCallback<String>() {
            @Override
            public void doInBackground(String result) throws AbsException {
                CommonAdRequest request = new CommonAdRequest();
                request.key = key;
                NetClient.execute(request, new CommonAdResponse());
            }

            @Override
            public void onFail(String result, AbsException exception) {

            }

            @Override
            public void onSuccess(String result) {

            }
        });

    }

    public static boolean routeScheme(Activity context, String pathSegment, final JSONObject jsonObject) {
        boolean result = false;
        // A delegate match skips the switch entirely, so delegate paths take precedence over the
        // cases below.
        if (DelegateHelper.INSTANCE.parseLocalScheme(context, pathSegment, jsonObject)) {
            return true;
        }
        switch (pathSegment) {
            case "openExtBrowser":

                // Without a JSON object nothing opens; a missing url key makes optString pass an
                // empty string.
                if (jsonObject != null) {
                    ResourceUtils.openInBrowser(context, jsonObject.optString("url"));
                }
                break;
            case "orgManagement":
                //判断为管理员时才能跳转
                if (Me.get().isAdmin()) {
                    IntentLauncher.startActivityNewTask(context, NavOrgManagementActivity.class);
                }
                break;
            case "search":
                IntentLauncher.startActivityNewTask(context, SearchMainActivity.class);
                break;
            //检测该设备是否为信任设备
            case "verifyDevice":
                TrustedDevicePhoneActivity.start(context, UserPrefs.getBindPhone());
                break;
            case "enterpriseAuth":
                IntentLauncher.startActivityNewTask(context, CompanyAuthenticationActivity.class);
                break;
            // The braces give this case its own scope, so its extras variable does not clash with
            // the one declared under appDetail.
            case "createTeam": {
                // 创建团队
                String sourceType = "";
                String name = "";
                if (jsonObject != null) {
                    name = jsonObject.optString("name");
                    sourceType = jsonObject.optString("sourceType");
                }

                Bundle extras = new Bundle();
                // The bound phone is preferred; when it is null or empty, the login account is
                // passed instead.
                String phone = StringUtils3.isNullOrEmpty(UserPrefs.getBindPhone())
                        ? UserPrefs.getLoginAccount() : UserPrefs.getBindPhone();
                String loginPassword = SessionCredentials.getLoginPassword();

                extras.putString("mPhone", phone);
                extras.putString("password", loginPassword);
                extras.putString("BUNDLE_CREATE_COMPANY_NAME", name);
                extras.putString("INTENT_FROMWHERE", sourceType);

                IntentLauncher.startActivityWithExtras(context, CreateEnterpriseActivity.class, extras);
            }

            break;

            case "appDetail":

                // A missing JSON object or missing keys yield empty strings, so the detail screen
                // still opens with empty values.
                String appId = jsonObject != null ? jsonObject.optString("appId") : "";
                String appName = jsonObject != null ? jsonObject.optString("appName") : "";

                boolean closeWv = jsonObject != null && jsonObject.optBoolean("closeWebView", false);
                // The current activity is finished before navigating, and only when closeWebView
                // is explicitly true.
                if (closeWv) {
                    context.finish();
                }

                Bundle extras = new Bundle();
                extras.putString("extra_appId", appId);
                extras.putString("extra_appName", appName);

                Router2.navigate(context, "gardavex://app/detail", extras);
                break;
            case "recognizeQrcodeAndBizCard":
                String type = jsonObject != null ? jsonObject.optString("type") : "";
                // An absent or empty type defaults to QR scanning; any type other than qrcode or
                // bizCard starts nothing.
                if (StringUtils3.isEmpty(type) || type.equals("qrcode")) {
                    CameraFetureBizActivity.startQrCodeScan(context);
                } else if (type.equals("bizCard")) {
                    CameraFetureBizActivity.startBizCardScan(context);
                }
                break;

            case "contactActivity":
                IntentLauncher.startActivityNewTask(context, ContactV10Activity.class);

                break;
            case "createChat":

                // The first flag comes from isShowExt and defaults to false when the JSON object
                // is null or lacks the key.
                IntentLauncher.openPersonSelectSimple(context, jsonObject != null && jsonObject.optBoolean("isShowExt", false), false);

                break;
            case "scanQRCode":
                IntentLauncher.startActivityNewTask(context, CameraFetureBizActivity.class);
                break;
            case "signin":
                // The type is an empty string when no JSON object is given.
                IntentLauncher.checkSignGroupAndGoCheckIn(context, jsonObject != null ? jsonObject.optString("type") : "");
                break;
            case "invite":
                Bundle inviteExtras = new Bundle();
                // The admin flag is passed along rather than checked here, unlike orgManagement.
                inviteExtras.putBoolean("IsAdmin", Me.get().isAdmin());
                inviteExtras.putString("fromwhere", ResourceUtils.getString(R.string.invite_activity));
                IntentLauncher.startActivityWithExtras(context, InviteColleagueActivity.class, inviteExtras);
                break;


            default:
                break;
        }
        // Still false at this point, because no case assigns result.
        return result;
    }

    /**
     * Types mycomputer and myFile open dedicated screens and return. myupload, mydownload and
     * mystow pick a title for the cloud-disk file list. Any other non-null type does nothing.
     * Matching is case-sensitive.
     */
    public static void openMyFile(Activity activity, String typeString) {

        if (typeString == null) {

            return;
        }

        if (typeString.equals("mycomputer")) {
            CloudDiskHelper.openMyComputer(activity);
            return;
        }

        String title = null;

        if (typeString.equals("myupload")) {
            title = ResourceUtils.getString(R.string.myfile_upload_byme);
        } else if (typeString.equals("mydownload")) {
            title = ResourceUtils.getString(R.string.myfile_download_byme);
        } else if (typeString.equals("mystow")) {
            title = ResourceUtils.getString(R.string.myfile_collection_byme);
        } else if (typeString.equals("myFile")) {
            // The guide screen shows once: the flag is cleared before the screen starts, so later
            // calls go straight to MyFileActivity.
            if (TeamConfig.isShowMyFileGuide()) {
                TeamConfig.setShowMyFileGuide(false);
                activity.startActivity(new Intent(activity, MyFileTmpActivity.class));
            } else {
                Intent intent = new Intent(activity, MyFileActivity.class);
                intent.putExtra("titleName", activity.getResources().getString(R.string.myfile));
                intent.putExtra("fromApplication", true);

                activity.startActivity(intent);
            }
            return;
        }
        // The title stays null for unrecognised types, so nothing opens.
        if (title != null) {
            CloudDiskHelper.openMyFiles(activity, title);
        }
    }


}
