package image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Progress of one image load into a view; every step is optional.
 */
public abstract class ImageLoadListener {

    public void onLoadStarted(String imageUri, View view) {
    }

    public void onLoadFailed(String imageUri, View view) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
