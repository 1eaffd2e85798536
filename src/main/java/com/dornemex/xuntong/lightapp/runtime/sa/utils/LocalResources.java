package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.net.Uri;

/** The id part of a local resource url ("yzjLocalResource://img?id=ID") for a file: its path, url-encoded. */
public final class LocalResources {

    private LocalResources() {
    }

    public static String getId(String path) {
        return path == null ? null : Uri.encode(path, "/");
    }
}
