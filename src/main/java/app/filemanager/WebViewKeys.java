package app.filemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import common.UrlCallback;
import app.util.UrlUtils2;

/**
 * Builds cache keys for web view content under the "yzj_webview_" prefix.
 */
public class WebViewKeys extends UrlUtils2 {

    /**
     * Adds the prefix only when it is missing, so calling it twice is harmless: "abc" becomes
     * "yzj_webview_abc" both times. A null key throws.
     */
    public static String addWebViewPrefix(String key) {
        if (!key.startsWith("yzj_webview_")) {
            return "yzj_webview_" + key;
        }
        return key;
    }

    /**
     * Differs from the callback variant only by passing a null callback.
     */
    public static String buildWebViewKey(String url, String title) {
        return UrlUtils2.buildKey(1080, url, title, "yzj_webview_", null, null);
    }

    public static String buildWebViewKeyWithCallback(String url, String title, UrlCallback callback) {
        return UrlUtils2.buildKey(1080, url, title, "yzj_webview_", null, callback);
    }

    public static String buildWebViewKeyDirect(String key, String value, UrlCallback callback) {
        return UrlUtils2.buildKeyDirect(key, value, callback);
    }

    /** A file name for an image of the web view, made from its key: "yzj_webview_<md5>.jpg". */
    public static String toImageName(String key) {
        return addWebViewPrefix(md5(key)) + ".jpg";
    }

    /**
     * Saves the image at path into dir as a JPEG of at most 1280 pixels a side; the saved file's
     * path, or path itself when it cannot be read.
     */
    public static String saveCompressWebImageFile(String path, String dir) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1280) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        String target = new File(dir, toImageName(path)).getAbsolutePath();
        return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, target, 0) ? target : path;
    }
}
