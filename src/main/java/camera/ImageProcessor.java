package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.galvonex.face.data.SignWaterMark;
import com.galvonex.utils.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns a camera JPEG into the picture the app keeps: upright, optionally mirrored, with the
 * watermark text stamped at the bottom, saved as a JPEG file.
 */
public class ImageProcessor {

    /**
     * @param cameraDir keep the file with the user's camera photos (else the app's image directory)
     * @param compress  save at a smaller quality
     * @return the saved file's path, or null when the data is no picture or cannot be written
     */
    public static String savePicture(boolean cameraDir, byte[] data, int rotation, boolean mirror,
                                     boolean compress, SignWaterMark waterMark) {
        Bitmap source = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        Bitmap picture = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (waterMark != null && waterMark.text != null && !waterMark.text.isEmpty()) {
            picture = picture.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(picture);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(16, picture.getWidth() / 24f));
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
            float y = picture.getHeight() - paint.getTextSize();
            String[] lines = waterMark.text.split("\n");
            for (int i = lines.length - 1; i >= 0; i--) {
                canvas.drawText(lines[i], paint.getTextSize() / 2, y, paint);
                y -= paint.getTextSize() * 1.3f;
            }
        }
        File file = new File(cameraDir ? AppDirs.getCameraDir() : AppDirs.getImageDir(),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!picture.compress(Bitmap.CompressFormat.JPEG, compress ? 70 : 95, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
