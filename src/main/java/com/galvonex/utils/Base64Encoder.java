package com.galvonex.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import codec.Base64Utils;

/**
 * Base64 for images and share thumbnails, over {@link Base64Utils}.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64Utils.encode(data);
    }

    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The bitmap compressed in format (full quality) and encoded; null for a null bitmap. */
    public static String encode(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return encode(out.toByteArray());
    }

    /** The bitmap as JPEG bytes, e.g. for a share thumbnail. */
    public static byte[] encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static byte[] decode(String text) {
        return Base64Utils.decode(text);
    }
}
