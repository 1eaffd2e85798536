package com.galvonex.mediapicker.bean;

/**
 * A picked picture: the media picker's pictures become localImage blocks of a message
 * (app.media.ImageBlockMapper), its videos and other files do not.
 */
public class PictureFile extends BMediaFile {

    public PictureFile(String path, String mime) {
        super(path, mime);
    }

    /** The server's thumbnail of a remote picture; a picked picture is local and has none. */
    public String getImgThumbUrl() {
        return null;
    }

    /** The server's mid-size copy of a remote picture; none for a local one. */
    public String getImgBigMidUrl() {
        return null;
    }

    /** The openToken header a remote picture is fetched with; none for a local one. */
    public String getHeaders() {
        return null;
    }
}
