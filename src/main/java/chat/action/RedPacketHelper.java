/*
 * Turns a tap on a red-packet message into a grab request. The red id comes from the entity's
 * webpage URL and, when non-empty, is sent with the current group id and the entity's data.
 */
package chat.action;

import android.text.TextUtils;

import com.galvonex.im.chat.entity.RedPacketMsgEntity;

public class RedPacketHelper {
    public RedPacketCallback callback = new RedPacketCallback() {
        @Override
        public void onRedPacketClick(RedPacketMsgEntity entity) {
            // The fully qualified name is needed because the simple name RedPacketHelper refers to
            // this class.
            String redId = app.util.RedPacketHelper.extractRedId(entity.webpageUrl);
            if (!TextUtils.isEmpty(redId)) {
                app.util.RedPacketHelper.grabRedPacket(RedPacketHelper.this.presenter.activity, 0, RedPacketHelper.this.presenter.chatParams.groupId, redId, entity, null, entity.users, entity.redpkgExtType, entity.redpkgTemplateId);
            }
        }
    };
    private ChatPresenter presenter;

    public RedPacketHelper(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public interface RedPacketCallback {
        void onRedPacketClick(RedPacketMsgEntity redPacketMsgEntity);
    }
}
