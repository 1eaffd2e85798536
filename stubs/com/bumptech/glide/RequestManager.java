/*
 * Stand-in for Glide 3's RequestManager; v, y, u and x are the R8 names of its load(File),
 * load(String), load(Uri) and load(Object). See Glide.java.
 */
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /**
     * Model: String (path or URL), File, Uri, Integer (drawable resource), Drawable or j0.c.
     */
    public GenericRequestBuilder load(Object model) {
        return new GenericRequestBuilder(context, model);
    }

    public GenericRequestBuilder v(File file) {
        return load(file);
    }

    public GenericRequestBuilder y(String url) {
        return load(url);
    }

    public GenericRequestBuilder u(Uri uri) {
        return load(uri);
    }

    public GenericRequestBuilder x(Object model) {
        return load(model);
    }
}
