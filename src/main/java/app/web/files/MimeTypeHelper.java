package app.web.files;

import android.webkit.MimeTypeMap;

/** Extension of a file name and the MIME type of an extension. */
public final class MimeTypeHelper {

    private MimeTypeHelper() {
    }

    /** The text after the last dot of the name, or null when there is none. */
    public static String getExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? null : fileName.substring(dot + 1);
    }

    /** Null when the extension is unknown. */
    public static String getMimeType(String ext) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }
}
