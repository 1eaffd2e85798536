/*
 * Opens the image viewer for a clicked image message, only when the presenter's activity is a
 * ChatActivity; otherwise nothing happens.
 */
package chat.action;

import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;

/**
 * 图片消息点击处理器
 * 对应 ImageListener
 */

public class ImageHandler {

    private ChatPresenter host;

    /**
     * 图片点击事件回调
     */
    public interface ImageListener {
        void onImageClick(ImageMsgEntity item);
    }

    public ImageHandler(ChatPresenter chatPresenter) {
        host = chatPresenter;

    }

    public ImageListener listener = new ImageListener() {
        @Override
        public void onImageClick(ImageMsgEntity item) {
            if (host.activity instanceof ChatActivity) {
                ((ChatActivity) host.activity).openImageViewer(item, null);
            }
        }
    };
}
