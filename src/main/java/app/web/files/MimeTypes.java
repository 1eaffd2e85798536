/*
 * Maps a url or path to a MIME type through MimeTypeMap, using the lowercased extension. A fixed
 * table covers js, css, html/htm, json and svg when the platform knows no type, and
 * application/octet-stream is the last resort.
 */
package app.web.files;

import android.webkit.MimeTypeMap;

/** The MIME type of a resource, from the extension of its url or path. */
public final class MimeTypes {

    private MimeTypes() {
    }

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        // The table is read only after the platform lookup returns null, so the platform's answer
        // always wins.
        if (type == null && extension != null) {
            switch (extension.toLowerCase()) {
                case "js":
                    return "application/javascript";
                case "css":
                    return "text/css";
                case "html":
                case "htm":
                    return "text/html";
                case "json":
                    return "application/json";
                case "svg":
                    return "image/svg+xml";
                default:
                    break;
            }
        }
        // A url whose extension neither lookup knows, or that has no extension, ends here as
        // octet-stream.
        return type == null ? "application/octet-stream" : type;
    }
}
