package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.util.UrlUtils2;

/** Bitmaps and image files: reading, decoding and saving them. */
public final class BitmapFileUtils {

    private BitmapFileUtils() {
    }

    public static byte[] readBytes(File file) throws IOException {
        return FileUtils.readFileToByteArray(file);
    }

    public static Bitmap decode(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Saves the bitmap to path in the format; recycle drops the bitmap afterwards. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    /** The rotation the photo's EXIF data asks for. */
    public static int getRotationDegree(String path) {
        return UrlUtils2.getRotateDegree(path);
    }
}
