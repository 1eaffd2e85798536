/*
 * Stand-in for Glide 3's GifDrawable under the name the media picker's preview uses: what an
 * asGif (e0) request delivers. The stand-in decodes no animation: it shows the GIF's first frame.
 * See com/bumptech/glide/Glide.java.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public class AnimatableDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    public AnimatableDrawable(Resources resources, Bitmap firstFrame) {
        super(resources, firstFrame);
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
