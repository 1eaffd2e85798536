/*
 * Receives scanned folders in a concurrent map keyed by string with a media-exists flag, and scan
 * progress with a load speed.
 */
package mediapicker;

import com.galvonex.mediapicker.bean.MediaFolder;

import java.util.concurrent.ConcurrentHashMap;

public interface MediaScanCallback {

    void onFoldersScanned(ConcurrentHashMap<String, MediaFolder> folderMap, boolean nowMediaExist);

    void onScanProgress(boolean showLoading, long loadSpeed);
}
