/*
 * Builds menus that open the red packet light app with a signed query string, pulls a redId out of
 * message text, and sends the grab request whose callbacks drive the result UI. grabRedPacket
 * shows a loading dialog, sends the request through NetManager, and on success either shows the
 * result in a MyDialogLucky or, for status 3, opens the detail menu from createRedIdMenu.
 * buildMenu is where parameters, timestamp and signature are put together.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import codec.EncodeUtils;
import com.HBIS.yzj.R;
import com.melvenix.android.dailog.MyDialogLucky;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.ExclusiveRedPacketPerson;
import com.melvenix.android.domain.RedPacket;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.XtMenu;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GrabRedPacketRequest;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;
import com.galvonex.web.ui.LightAppUIHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 红包工具类
 */
public class RedPacketHelper {

    /**
     * Four localized titles, resolved through ResourceUtils when the class is first loaded.
     */
    public static final String[] menuTitles = {ResourceUtils.getString(R.string.ext_449),
            ResourceUtils.getString(R.string.ext_450),
            ResourceUtils.getString(R.string.ext_451),
            ResourceUtils.getString(R.string.ext_452)};

    /**
     * 从字符串中提取redId
     */
    public static String extractRedId(String originalText) {
        if (TextUtils.isEmpty(originalText)) {
            return null;
        }
        // Captures the run of characters after the first "redId=", stopping at whitespace, the
        // listed ASCII punctuation, a form feed or full-width punctuation. For example "see
        // ?redId=ab12&x=1" yields "ab12". Empty text or no match returns null.
        String regex = "redId=([^\\s\\$\\^\\[\\]\\?:!#%&=;@'\"<>" + '\f' + "$，；：“”。！、？]+)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(originalText);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

    /**
     * Joins key=value pairs with '&' in fixed order: groupId, p, participantCount, sceneId, redId,
     * then t and k, with values appended unencoded. A participantCount of -1 leaves that pair out.
     * An empty p falls back to groupId, so the signature is then computed over groupId, and with
     * both empty no t or k is added. For example groupId "g1" with an empty p gives
     * "groupId=g1&t=<now>&k=sign(g1, now)".
     */
    private static XtMenu buildMenu(String groupId, String p, int participantCount, String sceneId, String name, String redId) {
        XtMenu menu = new XtMenu();
        menu.setAppid("10137");
        menu.setName(name);
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(groupId)) {
            stringBuilder.append("groupId").append("=").append(groupId).append("&");
        } else {
            groupId = null;
        }

        if (!TextUtils.isEmpty(p)) {
            stringBuilder.append("p").append("=").append(p).append("&");
        } else {
            p = groupId;
        }

        if (participantCount != -1) {
            stringBuilder.append("participantCount").append("=").append(participantCount).append("&");
        }

        if (!TextUtils.isEmpty(sceneId)) {
            stringBuilder.append("sceneId").append("=").append(sceneId).append("&");
        }

        if (!TextUtils.isEmpty(redId)) {
            stringBuilder.append("redId").append("=").append(redId).append("&");
        }

        if (!TextUtils.isEmpty(p)) {
            // One timestamp is both sent as t and fed into the signature, so the two values always
            // match.
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            stringBuilder.append("t").append("=").append(currentTimeMillis).append("&");
            stringBuilder.append("k").append("=").append(sign(p, currentTimeMillis)).append("&");
        }
        //去掉最后一个&
        String queryString = null;
        // Drops the trailing '&'. When nothing was appended the menu gets no URL at all.
        if (stringBuilder.length() > 0) {
            queryString = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        if (!TextUtils.isEmpty(queryString)) {
            menu.setUrl(queryString);
        }
        return menu;
    }

    private static String sign(String p, String currentTimeMillis) {
        // Signs the current user's open_eid and oId followed by p and the timestamp, concatenated
        // with no separator.
        return EncodeUtils.encode(Me.get().open_eid + Me.get().oId + p + currentTimeMillis);
    }

    /**
     * 抢红包请求
     */
    public static void grabRedPacket(final Activity activity, int redType, final String groupId, final String redId, final RecMessageItem recMessageItem, final MyDialogLucky dialog, final List<ExclusiveRedPacketPerson> persons, final String p, final String sceneId) {
        // Loading is shown before the request is sent and dismissed first in both callbacks.
        LoadingDialogs.getInstance().showLoading(activity, ResourceUtils.getString(R.string.xlistview_header_hint_loading), true, false);
        GrabRedPacketRequest request = new GrabRedPacketRequest(new Response.ResponseListener<RedPacket>() {
            @Override
            protected void onFailure(NetworkException error) {
                LoadingDialogs.getInstance().dismissLoading();
                int code = error.getErrorCode();
                // An untrusted device gets a dialog whose button starts phone verification with
                // the bound phone. A resource string stands in when the server sends no message.
                // Any other error is shown as a toast.
                if (code == ExceptionCodeMessage.CODE_NON_TRUSTED_DEVICE) {
                    String errorMessage = error.getErrorMessage();
                    if (StringUtils2.isEmpty(errorMessage)) {
                        errorMessage = activity.getString(R.string.ext_447);
                    }
                    DialogUtils.showDefaultNormalDialog(activity, null,
                            errorMessage,
                            activity.getString(R.string.ext_448), new MyDialogBase.DialogClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TrustedDevicePhoneActivity.start(activity, UserPrefs.getBindPhone());
                                }
                            });
                } else {
                    ToastUtils.showToast(activity, error.getErrorMessage());
                }
            }

            @Override
            protected void onSuccess(RedPacket redPacket) {
                LoadingDialogs.getInstance().dismissLoading();
                if (redPacket != null) {
                    // Status 3 takes the else branch: any showing dialog is closed and the
                    // packet's detail menu is opened. Other statuses show the grab result. A null
                    // packet does nothing beyond dismissing the loading.
                    if (redPacket.status != 3) {
                        PersonDetail pDetail = null;
                        if (recMessageItem != null) {
                            // The sender's details come from the local cache and stay null when
                            // there is no message item.
                            pDetail = Cache.getPersonDetail(recMessageItem.fromUserId);
                        }
                        // Without a dialog the result goes through InstalledApps. An
                        // existing dialog is updated only while the activity is usable.
                        if (dialog == null) {
                            MyDialogLucky.showMessageAction(activity, groupId, pDetail, redPacket, recMessageItem, persons, p, redPacket.status, sceneId);
                        } else {
                            if (!ActivityUtils.isActivityUnusable(activity)) {
                                dialog.showPacket(groupId, pDetail, redPacket, recMessageItem, persons, p);
                            }
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LightAppUIHelper.goToApp(activity, RedPacketHelper.createRedIdMenu(redId));
                    }
                }
            }
        });

        // redType is used only as a request parameter here.
        request.setParams(redType, groupId, redId);
        NetManager.getInstance().sendRequest(request);
    }


    /**
     * 构造 应用 我的红包 Menu
     */
    public static XtMenu createMyRedPacketMenu() {
        // Only sceneId is set, so the URL is "sceneId=MYREDPACKET" with no timestamp or signature.
        return buildMenu(null, null, -1, "MYREDPACKET", ResourceUtils.getString(R.string.ext_443), null);
    }


    /**
     * 构造 应用 获取红包详情 Menu
     */
    public static XtMenu createRedIdMenu(String redId) {
        // Yields the URL "redId=<redId>" with no t or k, because p and groupId are null. A null or
        // empty redId leaves the menu without a URL.
        return buildMenu(null, null, -1, null, ResourceUtils.getString(R.string.ext_445), redId);
    }


}
