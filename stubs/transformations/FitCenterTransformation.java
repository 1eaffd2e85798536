/*
 * Stand-in for the fit-center transformation of glide-transformations (imported as
 * transformations.*, for the Glide stand-in's Glide 3 API): scales the bitmap down to fit inside
 * the target size, keeping its aspect ratio.
 */
package transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class FitCenterTransformation implements Transformation<Bitmap> {

    public FitCenterTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        if (outWidth <= 0 || outHeight <= 0) {
            return source;
        }
        float scale = Math.min(outWidth / (float) source.getWidth(), outHeight / (float) source.getHeight());
        if (scale >= 1f) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }
}
