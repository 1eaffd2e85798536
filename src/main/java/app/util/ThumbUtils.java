package app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Bitmaps as bytes, and as share thumbnails small enough for the share SDKs (32 KB). */
public final class ThumbUtils {

    private static final int THUMB_LIMIT = 32 * 1024;

    private ThumbUtils() {
    }

    /** PNG bytes of the bitmap; recycle frees it afterwards. */
    public static byte[] toBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** JPEG bytes of at most 32 KB: the quality is lowered, then the size halved, until they fit. */
    public static byte[] toThumbBytes(Bitmap bitmap, boolean recycle) {
        Bitmap current = bitmap;
        byte[] bytes;
        int quality = 90;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            if (bytes.length <= THUMB_LIMIT || current.getWidth() <= 1 || current.getHeight() <= 1) {
                break;
            }
            if (quality > 30) {
                quality -= 20;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(current,
                        Math.max(1, current.getWidth() / 2), Math.max(1, current.getHeight() / 2), true);
                if (current != bitmap) {
                    current.recycle();
                }
                current = smaller;
            }
        }
        if (current != bitmap) {
            current.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    public static byte[] compressThumb(Bitmap bitmap, boolean recycle) {
        return toThumbBytes(bitmap, recycle);
    }

    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        return toThumbBytes(bitmap, recycle);
    }
}
