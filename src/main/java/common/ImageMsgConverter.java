package common;

import com.galvonex.im.chat.entity.ImageMsgEntity;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * The picture of an image message as the image viewers take it: a file on the server.
 */
public final class ImageMsgConverter {
    private ImageMsgConverter() {
    }

    public static ImageInfo convert(ImageMsgEntity entity) {
        ImageInfo info = new ImageInfo();
        info.fromServer = 1;
        info.idOnServer = entity.fileId;
        info.msgId = entity.msgId;
        info.ext = entity.ext;
        try {
            info.mSize = (long) Float.parseFloat(entity.size);
        } catch (Exception e) {
            info.mSize = 0;
        }
        return info;
    }
}
