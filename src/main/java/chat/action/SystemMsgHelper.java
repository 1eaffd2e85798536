/*
 * Handles taps and events from system messages in a chat through the presenter's activity and
 * chatParams. Deletions become a DeleteMsgEvent on the bus. Taps route by appId and URL prefix to
 * the scheme router, the chat-app menu, a web page or group settings. Re-edit requests are passed
 * to ChatActivity.
 */
package chat.action;

import com.melvenix.android.domain.DeleteMsgEvent;
import com.galvonex.im.chat.entity.SystemMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.web.ui.LightAppUIHelper;

import app.util.BusProvider;
import app.util.SchemeRouter;
import app.util.StringUtils3;

public class SystemMsgHelper {
    public SystemMsgCallback callback = new SystemMsgCallback() {
        @Override
        public void onMessageDeleted(String deletedMsgId, String nearlySendMsgId) {
            // The event is posted only while the presenter's activity is a running ChatActivity;
            // on other screens, or after the activity finishes, the deletion is dropped.
            if (SystemMsgHelper.this.presenter != null && SystemMsgHelper.this.presenter.activity != null && !SystemMsgHelper.this.presenter.activity.isFinishing()) {
                if (SystemMsgHelper.this.presenter.activity instanceof ChatActivity) {
                    BusProvider.post(new DeleteMsgEvent(deletedMsgId, nearlySendMsgId));
                }
            }
        }

        @Override
        public void onSystemMsgClick(SystemMsgEntity entity) {
            // An appId takes priority: gardavex links go to the scheme router, and any other URL
            // opens in the chat-app menu.
            if (!StringUtils3.isEmpty(entity.appId)) {
                if (!StringUtils3.isEmpty(entity.webpageUrl) && entity.webpageUrl.startsWith("gardavex://")) {
                    // The router receives the current chat's user id along with the entity itself.
                    SchemeRouter.openMessageWithPrefix(SystemMsgHelper.this.presenter.activity, SystemMsgHelper.this.presenter.chatParams.userId, entity.webpageUrl, entity.appId, "", entity.appName, entity);
                } else {
                    // The menu opens with no message or group and position 0.
                    SystemMsgHelper.this.presenter.openChatApp(entity.webpageUrl, "", entity.appId, null, null, 0);
                }
            } else if (!StringUtils3.isEmpty(entity.webpageUrl)) {
                // Without an appId, prefixes are checked in order: web, then chatdetail, then
                // gardavex. Any other URL is ignored.
                if (entity.webpageUrl.startsWith("http") || entity.webpageUrl.startsWith("https")) {
                    LightAppUIHelper.goToUrl(SystemMsgHelper.this.presenter.activity, entity.webpageUrl);
                } else if (entity.webpageUrl.startsWith("chatdetail")) {
                    if (SystemMsgHelper.this.presenter.activity instanceof ChatActivity) {
                        ((ChatActivity) SystemMsgHelper.this.presenter.activity).openGroupSettingsFromMessage(StringUtils3.isNullOrEmpty(SystemMsgHelper.this.presenter.chatParams.groupId) ? "" : SystemMsgHelper.this.presenter.chatParams.groupId, SystemMsgHelper.this.presenter.chatParams.userId, false, entity.msgId);
                    }
                } else if (entity.webpageUrl.startsWith("gardavex://")) {
                    // appId is empty here, since this branch runs only without one.
                    SchemeRouter.openMessageWithPrefix(SystemMsgHelper.this.presenter.activity, SystemMsgHelper.this.presenter.chatParams.userId, entity.webpageUrl, entity.appId, "", entity.appName, entity);
                }
            }
        }

        @Override
        public void onReEdit(String originContent, String paramJson) {
            // Ignored without a presenter or outside ChatActivity.
            if (SystemMsgHelper.this.presenter != null && SystemMsgHelper.this.presenter.activity instanceof ChatActivity) {
                ((ChatActivity) SystemMsgHelper.this.presenter.activity).reEditMessage(originContent, paramJson);
            }
        }
    };
    private ChatPresenter presenter;

    public SystemMsgHelper(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public interface SystemMsgCallback {
        void onMessageDeleted(String deletedMsgId, String nearlySendMsgId);

        void onSystemMsgClick(SystemMsgEntity systemMsgEntity);

        /** The sender of a withdrawn message takes its text back into the composer. */
        void onReEdit(String originContent, String paramJson);
    }
}
