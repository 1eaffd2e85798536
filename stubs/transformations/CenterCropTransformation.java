/*
 * Stand-in for glide-transformations' CenterCropTransformation (imported as transformations.*, for
 * the Glide stand-in's Glide 3 API): the Glide stand-in's center crop.
 */
package transformations;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class CenterCropTransformation extends CenterCrop {

    public CenterCropTransformation(Context context) {
        super(context);
    }
}
