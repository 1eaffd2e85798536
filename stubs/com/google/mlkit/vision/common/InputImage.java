// Stand-in for ML Kit's InputImage (com.google.mlkit is not served): an image to scan, from NV21
// bytes or a bitmap.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;

    private final byte[] data;
    private final Bitmap bitmap;
    private final int width, height, rotation, format;

    private InputImage(byte[] data, Bitmap bitmap, int width, int height, int rotation, int format) {
        this.data = data;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
    }

    public static InputImage fromByteArray(byte[] data, int width, int height, int rotation, int format) {
        return new InputImage(data, null, width, height, rotation, format);
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotation) {
        return new InputImage(null, bitmap, bitmap.getWidth(), bitmap.getHeight(), rotation, 0);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** The NV21 bytes, or null for a bitmap. */
    public byte[] getByteArray() { return data; }

    /** The bitmap, or null for bytes. */
    public Bitmap getBitmapInternal() { return bitmap; }
}
