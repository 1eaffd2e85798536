package com.galvonex.mediapicker.bean;

/**
 * A picked video; videoThumbId names its thumbnail in the system's store of video thumbnails.
 */
public class VideoFile extends BMediaFile {
    private final long videoThumbId;

    public VideoFile(String path, String mime, long videoThumbId) {
        super(path, mime);
        this.videoThumbId = videoThumbId;
    }

    public long getVideoThumbId() {
        return videoThumbId;
    }
}
