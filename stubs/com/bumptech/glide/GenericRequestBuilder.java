/*
 * Stand-in for Glide 3's request builders (DrawableTypeRequest, BitmapTypeRequest) with the R8
 * names the app calls: d0 asBitmap, G centerCrop, j diskCacheStrategy, v/V placeholder, L error,
 * H transform, a0 thumbnail, u override, K crossFade, O dontAnimate, p into(ImageView),
 * q into(target), h0 downloadOnly(target), g0 downloadOnly(w, h), x preload, e0 asGif, M
 * dontAnimate of a GIF request, N listener. See Glide.java.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.FutureTarget;

import request.LoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GenericRequestBuilder {
    final Context context;
    final Object model;
    boolean asBitmap;
    boolean asGif;
    LoadListener<?, ?> listener;
    int placeholderRes;
    Drawable placeholderDrawable;
    int errorRes;
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
    int overrideWidth;
    int overrideHeight;
    final List<Transformation<Bitmap>> transformations = new ArrayList<>();
    GenericRequestBuilder thumbnail;

    GenericRequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public GenericRequestBuilder d0() {
        asBitmap = true;
        return this;
    }

    /** A GIF: the target gets a drawable.AnimatableDrawable. */
    public GenericRequestBuilder e0() {
        asGif = true;
        return this;
    }

    /** No animation, which is how the stand-in always shows results. */
    public GenericRequestBuilder M() {
        return this;
    }

    public GenericRequestBuilder N(LoadListener<?, ?> listener) {
        this.listener = listener;
        return this;
    }

    public GenericRequestBuilder G() {
        transformations.add(new CenterCrop(context));
        return this;
    }

    public GenericRequestBuilder j(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public GenericRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return j(strategy);
    }

    public GenericRequestBuilder v(int resId) {
        placeholderRes = resId;
        return this;
    }

    public GenericRequestBuilder V(Drawable drawable) {
        placeholderDrawable = drawable;
        return this;
    }

    public GenericRequestBuilder L(int resId) {
        errorRes = resId;
        return this;
    }

    @SafeVarargs
    public final GenericRequestBuilder H(Transformation<Bitmap>... transforms) {
        transformations.addAll(Arrays.asList(transforms));
        return this;
    }

    /**
     * Shown in the target until this request's own result arrives.
     */
    public GenericRequestBuilder a0(GenericRequestBuilder thumbnailRequest) {
        thumbnail = thumbnailRequest;
        return this;
    }

    public GenericRequestBuilder u(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    /** Cross-fade; the stand-in shows results without animation. */
    public GenericRequestBuilder K() {
        return this;
    }

    /** No animation, which is how the stand-in always shows results. */
    public GenericRequestBuilder O() {
        return this;
    }

    public x0.h_2<Object> p(ImageView view) {
        return Loader.intoView(this, view);
    }

    public x0.h_2<Object> into(ImageView view) {
        return p(view);
    }

    /**
     * Decodes into the target: a Bitmap after d0(), else a Drawable.
     */
    public <Y extends x0.h_2<?>> Y q(Y target) {
        Loader.intoTarget(this, target);
        return target;
    }

    /**
     * Fetches the source into a local file and hands the target that file.
     */
    public <Y extends x0.h_2<File>> Y h0(Y target) {
        Loader.download(this, target);
        return target;
    }

    /**
     * Fetches the source into a local file; get() waits for it (off the main thread).
     */
    public FutureTarget<File> g0(int width, int height) {
        return Loader.download(this);
    }

    /**
     * Loads into the memory cache without a target.
     */
    public void x() {
        Loader.intoTarget(this, null);
    }
}
