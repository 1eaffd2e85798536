package com.galvonex.mediapicker.bean;

import java.io.Serializable;

/**
 * A picture, video or file the media picker hands over: its local path and MIME type.
 */
public class BMediaFile implements Serializable {
    private final String path;
    private final String mime;

    public BMediaFile(String path, String mime) {
        this.path = path;
        this.mime = mime;
    }

    public String getPath() {
        return path;
    }

    public String getMime() {
        return mime;
    }
}
