/*
 * Handles clicks on shared app messages in a chat. The listener drops items with a blank URL or
 * whose ids fail MixCloudHosts.isIgnorableHost, rewrites one gardavex status link form, then picks
 * one of three branches: web URLs open as a light app, gardavex sharelocation links show the
 * shared map location, and other gardavex links go to SchemeRouter. One constructor takes a
 * ChatPresenter, whose chat parameters supply the group, extras and person; the other takes an
 * activity and a Group, which setGroup can replace later.
 */
package chat.action;

import android.app.Activity;
import android.net.Uri;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.checkin.activity.ChatShowLocationActivity;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;

import app.hybrid.MixCloudHosts;
import app.util.SchemeRouter;
import app.util.StringUtils3;
import app.util.ToastUtils;

/**
 * app分享消息点击处理器
 * 3种分支：
 * 1) 网页链接：以轻应用打开
 * 2) gardavex://sharelocation：显示分享的位置
 * 3) 其他 gardavex:// 链接：走 {@link SchemeRouter} 路由
 */
public class AppShareHandler {

    private final Activity activity;
    /**
     * Null when built from an Activity and Group; each branch checks it to choose between
     * presenter data and the group field.
     */
    private ChatPresenter chatView;

    /**
     * app分享消息点击事件回调
     */
    public interface AppShareListener {
        void onAppShareClick(AppShareMsgEntity item);
    }

    public AppShareListener listener = new AppShareListener() {
        @Override
        public void onAppShareClick(AppShareMsgEntity item) {
            if (StringUtils3.isBlank(item.webpageUrl)) {
                return;
            }

            // Only items whose light app, sub app and origin ids pass this check go further; any
            // other item shows a toast and stops here.
            if (!MixCloudHosts.isIgnorableHost(item.lightAppId, item.subAppId, item.originEid)) {
                ToastUtils.showToast(R.string.im_mixed_disable_open);
                return;
            }
            item.webpageUrl = item.webpageUrl.replace("gardavex://status?id=", "melvenix://status?statusId=");
            // 网页链接以轻应用打开；否则处理 gardavex:// 链接
            if (!StringUtils3.isBlank(item.webpageUrl) && ImageUitls.isWebUrl(item.webpageUrl)) {
                // The title falls back to the app name when empty; the presenter path also passes
                // the presenter's current group.
                if (chatView != null) {
                    chatView.openChatApp(
                            item.webpageUrl,
                            StringUtils3.isEmpty(item.title) ? item.appName : item.title,
                            item.lightAppId,
                            item,
                            chatView.chatParams.group,
                            0);
                } else {
                    // Without a presenter the light app is described by an XtMenu and opened
                    // through ChatActivity with the group field, which may still be null.
                    XtMenu xtMenu = new XtMenu();
                    xtMenu.setUrl(item.webpageUrl);
                    xtMenu.setName(StringUtils3.isEmpty(item.title) ? item.appName : item.title);
                    xtMenu.setAppid(item.lightAppId);
                    ChatActivity.openLightApp(
                            activity,
                            xtMenu,
                            item,
                            0,
                            group, null);
                }
            } else if (item.webpageUrl.startsWith("gardavex://")) {
                if (isShareLocationUrl(item.webpageUrl)) {
                    Uri uri = Uri.parse(item.webpageUrl);
                    String latitude = uri.getQueryParameter("lat");
                    String longitude = uri.getQueryParameter("lon");
                    // A missing lat or lon, or a value that Double cannot parse, ends the click
                    // with no message.
                    if (latitude == null || longitude == null) {
                        return;
                    }
                    double lat;
                    double lon;
                    try {
                        lat = Double.parseDouble(latitude);
                        lon = Double.parseDouble(longitude);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    ChatShowLocationActivity.showLocation(activity, lat,
                            lon, uri.getQueryParameter("featurename"),
                            uri.getQueryParameter("address"));
                } else {
                    // The presenter path forwards its group name, extra parameters and person. The
                    // other path sends an empty group name when group is null, and null for both
                    // extras and person.
                    if (chatView != null) {
                        SchemeRouter.handleTargetUrl(activity, item.webpageUrl, item.lightAppId, activity.getString(R.string.return_im),
                                chatView.chatParams.group != null ? chatView.chatParams.group.groupName : "",
                                item,
                                null,
                                chatView.chatParams.extraParam,
                                chatView.chatParams.person);
                    } else {
                        SchemeRouter.handleTargetUrl(activity, item.webpageUrl, item.lightAppId, activity.getString(R.string.return_im),
                                group != null ? group.groupName : "",
                                item,
                                null,
                                null, null);
                    }
                }
            }
        }
    };

    private boolean isShareLocationUrl(String uri) {
        Uri parsedUri = Uri.parse(uri);
        if (parsedUri == null) {
            return false;
        }

        String host = parsedUri.getHost();
        if ("sharelocation".equalsIgnoreCase(host)) {
            return true;
        }
        return false;
    }

    /**
     * Set by the Activity constructor or by setGroup; used only when chatView is null.
     */
    private Group group;

    public AppShareHandler(ChatPresenter chatPresenter) {
        chatView = chatPresenter;
        activity = chatPresenter.activity;
    }

    public AppShareHandler(Activity activity, Group group) {
        this.activity = activity;
        this.group = group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
