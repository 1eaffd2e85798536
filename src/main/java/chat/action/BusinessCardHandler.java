package chat.action;

import android.text.TextUtils;

import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;

import app.util.SchemeRouter;

/**
 * 名片消息点击处理器
 * 对应 BusinessCardListener
 */
public class BusinessCardHandler {
    private ChatPresenter host;

    public BusinessCardHandler(ChatPresenter chatPresenter) {
        host = chatPresenter;
    }

    public interface BusinessCardListener {
        void onBusinessCardClick(BusinessCardMsgEntity item);
    }

    /**
     * Ignored while the activity is missing or finishing. An empty URL is first filled by
     * parseParam. Only gardavex links are routed; any other link does nothing.
     */
    public BusinessCardListener listener = new BusinessCardListener() {
        @Override
        public void onBusinessCardClick(BusinessCardMsgEntity item) {
            if (null == host || null == host.activity || host.activity.isFinishing()) {
                return;
            }
            if (null == item) {
                return;
            }
            if (TextUtils.isEmpty(item.webpageUrl)) {
                item.parseParam();
            }
            if (SchemeRouter.isGardavexUrl(item.webpageUrl)) {
                SchemeRouter.routeWithCallback(host.activity, item.webpageUrl, null);
            }
        }
    };
}
