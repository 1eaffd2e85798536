/*
 * Receives a chosen media folder with its list position, and notice that folder loading finished.
 */
package mediapicker;

import com.galvonex.mediapicker.bean.MediaFolder;

public interface MediaFolderCallback {

    void onFolderSelected(MediaFolder folder, int position);

    void onFoldersLoadFinished();
}
