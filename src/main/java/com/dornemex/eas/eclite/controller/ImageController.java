package com.dornemex.eas.eclite.controller;

import android.graphics.Point;

/**
 * Sizes of message images: the size a chat shows an image at (imageSize) and the size of the
 * cached thumbnails (THUMB_SIZE); Image names one message's image.
 */
public class ImageController {
    public static final Point THUMB_SIZE = new Point(200, 200);
    public static final Point imageSize = new Point(480, 800);

    public static class Image {
        public String msgId;
        public int isGif;
        public int width;
        public int height;
    }
}
