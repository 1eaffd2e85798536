package com.galvonex.mediapicker.manage;

/**
 * What the media picker may list: videos only between the minimum and maximum duration (ms;
 * 0 means no bound).
 */
public class GalleryMConfig {
    public long minVideoDuration;
    public long maxVideoDuration;
}
