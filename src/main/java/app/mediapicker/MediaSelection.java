/*
 * Single shared holder for a media picker session: the current folder, picked files, string
 * parameters and a select-all flag. getInstance creates the one instance lazily. The file list and
 * parameter map are created on first access. After clear, later getFiles and getParams calls start
 * from fresh, empty containers.
 */
package app.mediapicker;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.mediapicker.bean.MediaFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaSelection {

    private MediaFolder folder;
    private List<BMediaFile> files;
    private HashMap<String, String> params;
    private boolean selectAll;

    public static MediaSelection getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // volatile field makes other threads see a fully constructed instance.
        if (instance == null) {
            synchronized (MediaSelection.class) {
                if (instance == null) {
                    instance = new MediaSelection();
                }
            }
        }
        return instance;
    }

    public List<BMediaFile> getFiles() {
        if (files == null) {
            files = new ArrayList<>();
        }

        return files;
    }

    public HashMap<String, String> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }

        return params;
    }

    /**
     * The folder is released before it is dropped. The list and map are emptied in place, so
     * references handed out earlier become empty too.
     */
    public void clear() {
        if (folder != null) {
            folder.release();
            folder = null;
        }
        if (files != null) {
            files.clear();
            files = null;
        }
        if (params != null) {
            params.clear();
            params = null;
        }
        selectAll = false;
    }

    private MediaSelection() {
    }


    public MediaFolder getFolder() {
        return folder;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    private static  volatile MediaSelection instance;


    public void setFolder(MediaFolder folder) {
        this.folder = folder;
    }
}
