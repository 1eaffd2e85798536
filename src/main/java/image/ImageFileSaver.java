package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.dornemex.eas.eclite.controller.ImageController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import settings.AppSettings;

/**
 * Image files of the app: views drawn into bitmaps and saved as JPEG in the phone's album
 * (DCIM/Camera, where the QR screens look for a saved code), pictures scaled down to a size, and
 * the server url of a message's image.
 */
public final class ImageFileSaver {

    private ImageFileSaver() {
    }

    private static File imageDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM" + File.separator + "Camera");
        dir.mkdirs();
        return dir;
    }

    /** The view as drawn now, or null when it has no size. */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the bitmap as fileName.jpg in the album; the path, or null when it failed. */
    public static String saveBitmap(String fileName, int quality, Bitmap bitmap) {
        File file = new File(imageDir(), fileName.endsWith(".jpg") ? fileName : fileName + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String saveBitmapToFile(String fileName, int quality, Bitmap bitmap) {
        return saveBitmap(fileName, quality, bitmap);
    }

    /** JPEG bytes of the bitmap no larger than limitKb, lowering the quality; null if none fits. */
    public static byte[] compressBitmapToLimit(Bitmap bitmap, int limitKb) {
        for (int quality = 90; quality >= 10; quality -= 10) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= limitKb * 1024) {
                return out.toByteArray();
            }
        }
        return null;
    }

    /** The image decoded at the smallest power-of-two sample that still covers width x height. */
    public static Bitmap decodeSampledBitmap(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** The picture scaled so its longer side is at most maxSide, saved as JPEG; the original when small enough. */
    public static String getScaledImagePath(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (Math.max(options.outWidth, options.outHeight) <= maxSide) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        float scale = maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        String saved = saveBitmap("scaled_" + new File(path).getName(), 90, scaled);
        return saved == null ? path : saved;
    }

    public static String resizePath(String path, int maxSide) {
        return getScaledImagePath(path, maxSide);
    }

    /** The file's absolute path (a file:// uri becomes its path). */
    public static String getRealPath(String path) {
        if (path != null && path.startsWith("file://")) {
            path = path.substring(7);
        }
        return path == null ? null : new File(path).getAbsolutePath();
    }

    /** The server url of a message's image, of the given size when one is set. */
    public static String getImageUrl(ImageController.Image image) {
        StringBuilder url = new StringBuilder(AppSettings.getInstance().getDefaultServerUrl())
                .append("/xuntong/ecLite/convers/msgImage?msgId=").append(image.msgId);
        if (image.width > 0 && image.height > 0) {
            url.append("&width=").append(image.width).append("&height=").append(image.height);
        }
        if (image.isGif == 1) {
            url.append("&gif=1");
        }
        return url.toString();
    }
}
