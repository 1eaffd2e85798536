/*
 * Lets a media picker screen supply its Activity and hear of closing, selection changes with the
 * chosen files, original-quality toggles, load progress with speed, folder lists with whether
 * current media exists, and edit updates.
 */
package mediapicker;

import android.app.Activity;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.bean.MediaFolder;

import java.util.ArrayList;
import java.util.List;

public interface MediaPickerView {

    void onPickerClosed();

    void onMediaSelected(boolean isSelect, ArrayList<BMediaFile> mediaList);

    void onOpenOriginEvent(boolean isOrigin);

    void onViewLoadMediaProgressEvent(boolean isShowLoading, long loadSpeed);

    void onFoldersLoaded(List<MediaFolder> folderList, boolean nowMediaExist);

    void onSelectItemEvent();

    void onLoadingChanged(boolean start);

    void onUpdateEditImageEvent();

    Activity getActivity();
}
