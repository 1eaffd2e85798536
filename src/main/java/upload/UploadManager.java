/*
 * Lazily builds one shared LightAppUploadAndDownloadService on first request; getService and
 * getInstance return that same object.
 */
package upload;

import com.melvenix.android.bizservice.service.LightAppUploadAndDownloadService;

/** The one upload and download service of light-app files. */
public final class UploadManager {
    /**
     * volatile, so a thread that skips the lock sees a fully built service.
     */
    private static volatile LightAppUploadAndDownloadService service;

    private UploadManager() {
    }

    public static LightAppUploadAndDownloadService getService() {
        if (service == null) {
            synchronized (UploadManager.class) {
                // Checked again under the lock so that racing first callers build only one
                // service.
                if (service == null) {
                    service = new LightAppUploadAndDownloadService();
                }
            }
        }
        return service;
    }

    public static LightAppUploadAndDownloadService getInstance() {
        return getService();
    }
}
