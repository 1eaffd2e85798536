/*
 * Stand-in for Glide 3's SimpleTarget under its R8 name x0.h_2: i is onResourceReady and h is
 * onLoadFailed. See com/bumptech/glide/Glide.java.
 */
package x0;

import android.graphics.drawable.Drawable;

public abstract class h_2<Z> implements target.LoadTarget<Z> {

    public abstract void i(Z resource, w0.c<? super Z> animation);

    public void h(Exception e, Drawable errorDrawable) {
    }
}
