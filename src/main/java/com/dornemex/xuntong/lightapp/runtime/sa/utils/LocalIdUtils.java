package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.net.Uri;
import android.text.TextUtils;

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

    /** The local id of an attachment's url (a file path or file:// url). */
    public static String getLocalId(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith(PREFIX)) {
            return url;
        }
        return toLocalId(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
    }

    /** The file of a local id; a plain path is taken as it is. */
    public static String toPath(String localId) {
        if (localId == null || !localId.startsWith(PREFIX)) {
            return localId;
        }
        return Uri.parse(localId).getQueryParameter("id");
    }
}
