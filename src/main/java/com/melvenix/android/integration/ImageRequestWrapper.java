package com.melvenix.android.integration;

import android.graphics.drawable.Drawable;

/**
 * Wraps an image load target to report the load's progress (0..1) for the url it loads; the image
 * loader answers in one piece, so progress goes to 1 when the result arrives.
 */
public class ImageRequestWrapper<T> extends x0.h_2<T> {

    /** Progress of the load, 0..1. */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    private final x0.h_2<T> target;
    private final ProgressListener progressListener;

    public ImageRequestWrapper(x0.h_2<T> target, ProgressListener progressListener) {
        this.target = target;
        this.progressListener = progressListener;
    }

    /** The load of this url starts: progress 0. */
    public void setUrl(String url) {
        progressListener.onProgress(0f);
    }

    @Override
    public void i(T resource, w0.c<? super T> animation) {
        progressListener.onProgress(1f);
        target.i(resource, animation);
    }

    @Override
    public void h(Exception e, Drawable errorDrawable) {
        target.h(e, errorDrawable);
    }
}
