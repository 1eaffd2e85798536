package chooser;

import android.net.Uri;

/**
 * The web page's pending file-input request (the WebChromeClient file chooser), offered to the
 * bridge operations by the container: a picked file goes back to the page through it.
 */
public interface FileChooserCallback {

    /** True while the page still waits for the chosen files. */
    boolean isActive();

    /** The chosen file and all chosen files; both null when nothing was chosen. */
    void onFilesChosen(Uri uri, Uri[] uris);
}
