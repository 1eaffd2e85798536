package app.filemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.File;

import common.UrlCallback;
import app.util.UrlUtils2;
import app.util.WatermarkParams;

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

    /** As saveCompressWebImageFile, then stamps the watermark (when given) on the saved copy. */
    public static String compressWithWatermark(String path, String dir, WatermarkParams watermark) {
        String saved = saveCompressWebImageFile(path, dir);
        addWatermark(saved, null, watermark);
        return saved;
    }

    /**
     * Draws the watermark's lines (user, time, address) at the bottom left of the image at path and
     * writes it back as JPEG, to target when given; a null watermark leaves the image as it is.
     */
    public static boolean addWatermark(String path, String target, WatermarkParams watermark) {
        if (watermark == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(16f, bitmap.getWidth() / 28f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float y = bitmap.getHeight() - paint.getTextSize();
        String[] lines = {watermark.getAddress(), watermark.getTime(), watermark.getUserName()};
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                canvas.drawText(line, paint.getTextSize(), y, paint);
                y -= paint.getTextSize() * 1.4f;
            }
        }
        return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, target == null ? path : target, 0);
    }
}
