package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

import common.UrlCallback;
import config.AppContextHolder;

/** Image files: their EXIF rotation, saving bitmaps, and announcing new files to the media store. */
public class UrlUtils2 {

    protected UrlUtils2() {
    }

    /** A path on the app's server made into its full address; a full address is kept as it is. */
    public static String getFullUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return com.melvenix.android.util.UrlUtils.buildDefaultUrl(url);
    }

    public static String formatUrl(String url) {
        return getFullUrl(url);
    }

    /** A person's photo at the size lists and headers show (spec 180), as a full address. */
    public static String getAvatarUrl(String photoUrl) {
        String url = getFullUrl(photoUrl);
        if (url == null || url.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "spec=180";
    }

    /** A person's photo as stored, at its own size, as a full address. */
    public static String getOriginalAvatarUrl(String photoUrl) {
        return getFullUrl(photoUrl);
    }

    /** The rotation in degrees (0, 90, 180 or 270) the photo's EXIF data asks for. */
    public static int getRotateDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int readRotateDegree(String path) {
        return getRotateDegree(path);
    }

    public static int readRotationDegree(String path) {
        return getRotateDegree(path);
    }

    /** Saves the bitmap as JPEG. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, path, 0);
    }

    /** Saves the bitmap turned by degree; recycle frees the given bitmap afterwards. */
    public static boolean saveBitmap(boolean recycle, Bitmap bitmap, int degree, String path) {
        boolean saved = saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, path, degree);
        if (recycle) {
            bitmap.recycle();
        }
        return saved;
    }

    /** Saves the bitmap in the format, turned by degree, creating the parent folder. */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path, int degree) {
        if (bitmap == null || path == null) {
            return false;
        }
        Bitmap out = bitmap;
        if (degree % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            return out.compress(format, 100, os);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != bitmap) {
                out.recycle();
            }
        }
    }

    public static void scanFile(String path, MediaScannerConnection.OnScanCompletedListener callback) {
        scanFile(path, null, callback);
    }

    /** Asks the media store to index the file (mimeType may be null). */
    public static void scanFile(String path, String mimeType, MediaScannerConnection.OnScanCompletedListener callback) {
        MediaScannerConnection.scanFile(AppContextHolder.getContext(), new String[]{path},
                mimeType == null ? null : new String[]{mimeType}, callback);
    }

    /**
     * The cache key of a url shown at width: prefix, then the md5 of width, url and title (and
     * suffix, when given); callback, when given, is told the key.
     */
    public static String buildKey(int width, String url, String title, String prefix, String suffix,
                                  UrlCallback callback) {
        String key = prefix + md5(width + "|" + url + "|" + title) + (suffix == null ? "" : suffix);
        if (callback != null) {
            callback.onKey(key);
        }
        return key;
    }

    /** The cache key for a key and value given directly. */
    public static String buildKeyDirect(String key, String value, UrlCallback callback) {
        String built = key + md5(value);
        if (callback != null) {
            callback.onKey(built);
        }
        return built;
    }

    protected static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(String.valueOf(text).hashCode());
        }
    }
}
