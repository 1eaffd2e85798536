package com.melvenix.android.domain;

/**
 * A picture attachment given by its local path.
 */
public class ImageUrl extends StatusAttachment {
    public ImageUrl(String path) {
        super(path);
        setType(AttachmentType.IMAGE);
    }
}
