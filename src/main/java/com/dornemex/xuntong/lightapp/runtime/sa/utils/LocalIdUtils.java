package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * The local ids pages get for files on the device: "yzjLocalResource://img?id=PATH", which
 * LocalResourceCache serves to the page and toPath turns back into the file.
 */
public final class LocalIdUtils {
    private static final String PREFIX = "yzjLocalResource://img?id=";

    private LocalIdUtils() {
    }

    public static String toLocalId(String path) {
        return TextUtils.isEmpty(path) ? path : PREFIX + LocalResources.getId(path);
    }

    /**
     * The local id of a recorded video or its thumbnail (a file path or file:// url): the file's
     * name, as the video operations name their files (video.play finds it in the page's video directory).
     */
    public static String getLocalId(String url) {
        return TextUtils.isEmpty(url) ? url : new File(url).getName();
    }

    /** The file of a local id; a plain path is taken as it is. */
    public static String toPath(String localId) {
        if (localId == null || !localId.startsWith(PREFIX)) {
            return localId;
        }
        return Uri.parse(localId).getQueryParameter("id");
    }
}
