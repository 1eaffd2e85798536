/*
 * Stand-in for Glide 3's SimpleTarget under the name the media picker's preview uses: the loader's
 * x0.h_2, with its i and h told as onLoaded and onLoadFailed. See com/bumptech/glide/Glide.java.
 */
package target;

import android.graphics.drawable.Drawable;

import animation.LoadAnimation;

public abstract class BaseLoadTarget<T> extends x0.h_2<T> {

    public abstract void onLoaded(T resource, LoadAnimation<? super T> animation);

    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void i(T resource, w0.c<? super T> animation) {
        onLoaded(resource, animation);
    }

    @Override
    public void h(Exception e, Drawable errorDrawable) {
        onLoadFailed(e, errorDrawable);
    }
}
