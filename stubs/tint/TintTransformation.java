/*
 * Stand-in for the tint transformation the app takes from its Glide helpers (imported as
 * tint.TintTransformation, for the Glide stand-in's Glide 3 API): draws the color over the bitmap
 * (SRC_ATOP, so transparent parts stay transparent).
 */
package tint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bumptech.glide.load.Transformation;

public class TintTransformation implements Transformation<Bitmap> {
    private final int color;

    public TintTransformation(Context context, int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        new Canvas(result).drawPaint(paint);
        return result;
    }
}
