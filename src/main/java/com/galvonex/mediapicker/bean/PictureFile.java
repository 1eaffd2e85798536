package com.galvonex.mediapicker.bean;

/**
 * A picked picture: the media picker's pictures become localImage blocks of a message
 * (app.media.ImageBlockMapper), its videos and other files do not.
 */
public class PictureFile extends BMediaFile {

    public PictureFile(String path, String mime) {
        super(path, mime);
    }
}
