/*
 * Stand-in for Glide 3 (com.github.bumptech.glide:glide:3.7.0), whose call sites in this app use
 * R8-shortened names (i_2, x0.h_2, w0.c, j0.c, j0.i_2 and the one-letter request methods). It
 * loads real images (files, resources, content and http(s) URLs) with BitmapFactory, decoding off
 * the main thread, with a memory cache and a disk cache for downloads.
 */
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

import java.io.File;

import androidx.fragment.app.Fragment;

/**
 * Entry point: a RequestManager per context.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.requireContext());
    }

    /**
     * Directory of the disk cache for downloaded images.
     */
    public static File getPhotoCacheDir(Context context) {
        return new File(context.getCacheDir(), "image_manager_disk_cache");
    }

    /**
     * The disk-cache file of a downloaded URL, or null when it has not been downloaded.
     */
    public static File getCachedFile(Context context, String url) {
        File file = new File(getPhotoCacheDir(context), Loader.cacheName(url));
        return file.exists() ? file : null;
    }

    /**
     * Drops the request bound to this view, so a late result is not shown in it.
     */
    public static void clear(View view) {
        Loader.unbind(view);
    }

    private static final Glide INSTANCE = new Glide();

    public static Glide get(Context context) {
        return INSTANCE;
    }

    /**
     * Empties the memory cache of decoded images.
     */
    public void clearMemory() {
        Loader.clearMemory();
    }
}
