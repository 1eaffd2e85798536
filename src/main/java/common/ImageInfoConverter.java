package common;

import com.melvenix.android.domain.KdFileInfo;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * A picture file as the image viewers take it: a file on the server, under the file's id.
 */
public final class ImageInfoConverter {
    private ImageInfoConverter() {
    }

    public static ImageInfo toImageInfo(KdFileInfo file, boolean encrypted) {
        ImageInfo info = new ImageInfo();
        info.fromServer = 1;
        info.idOnServer = file.getFileId();
        info.fileId = file.getFileId();
        info.msgId = file.getMsgId();
        info.ext = file.getFileExt();
        info.mSize = file.getFileLength();
        info.encrypted = encrypted;
        return info;
    }
}
