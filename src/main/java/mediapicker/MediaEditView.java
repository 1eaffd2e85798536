/*
 * Lets an edit screen supply its Activity and learn an edited file's original and new paths.
 */
package mediapicker;

import android.app.Activity;

public interface MediaEditView {

    Activity getActivity();

    void onRefreshEditedMapEvent(String originPath, String targetPath);
}
