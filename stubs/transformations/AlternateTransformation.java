/*
 * Stand-in for the app's alternate avatar shape from its glide-transformations fork (imported as
 * transformations.*, for the Glide stand-in's Glide 3 API): the square shape used instead of the
 * circle, with corners rounded by radius (0: square corners).
 */
package transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class AlternateTransformation implements Transformation<Bitmap> {
    private final RoundedCornersTransformation corners;

    public AlternateTransformation(Context context, int radius) {
        corners = new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.ALL);
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        return corners.transform(source, outWidth, outHeight);
    }
}
