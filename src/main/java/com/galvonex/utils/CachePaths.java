package com.galvonex.utils;

import android.content.Context;

import java.io.File;

import appcore.AppPaths;
import config.AppContextHolder;

/**
 * Cache directories that the cache clearing empties: the app's public cache directory and the
 * directory of the hybrid (offline web) apps' files.
 */
public final class CachePaths {

    private CachePaths() {
    }

    public static String getDiskCacheDir() {
        return AppPaths.getCacheRoot(AppContextHolder.getContext(), true).getAbsolutePath();
    }

    public static String getHybridAppDir() {
        Context context = AppContextHolder.getContext();
        return new File(AppPaths.getFilesRoot(context, true), "hybrid").getAbsolutePath();
    }
}
