package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * The watermark stamped on a clock-in photo (who, when, where) and the JPEG quality it is saved
 * with; stamp() writes the stamped copy into a directory.
 */
public class WatermarkOptions {
    private String userName;
    private String dateText;
    private String content;
    private int quality = 100;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** JPEG quality; values above 100 count as 100. */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /** The photo at srcPath with the watermark in its lower left corner, saved in destDir; null if it cannot be read. */
    public String stamp(String srcPath, String destDir) {
        Bitmap source = BitmapFactory.decodeFile(srcPath);
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextSize(Math.max(12, bitmap.getWidth() / 24f));
        float y = bitmap.getHeight() - paint.getTextSize();
        for (String line : new String[]{content, dateText, userName}) {
            if (line != null && !line.isEmpty()) {
                canvas.drawText(line, paint.getTextSize(), y, paint);
                y -= paint.getTextSize() * 1.4f;
            }
        }
        File dir = new File(destDir);
        dir.mkdirs();
        File out = new File(dir, UUID.randomUUID() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.min(quality, 100), stream);
        } catch (Exception e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
