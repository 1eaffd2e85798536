/*
 * Small helpers for file lists: deciding whether a path lies under the app root, clearing the
 * selection on items, and turning a map of items into a sorted list of their file beans.
 */
package filecache;

import android.text.TextUtils;

import com.galvonex.filemanager.api.core.OpenMode;
import com.galvonex.filemanager.bean.FEItem;
import com.galvonex.filemanager.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ResourceUtils;

import appcore.AppPaths;

public class FileListHelper {

    public static boolean isExternalFile(String path, int openMode) {
        boolean cond = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Files opened in YZJ_OWN mode never count as external.
        if (openMode == OpenMode.YZJ_OWN.getValue()) {
            return false;
        }

        File file = new File(path);
        String rootPath = AppPaths.rootPath;
        // The length check excludes the root path itself, so the path must sit strictly inside it.
        cond = file.getParentFile() != null && path.startsWith(rootPath) && path.length() > rootPath.length();
        return cond;
    }


    public static void deselectAll(List<FEItem> feItems) {
        if (!ResourceUtils.isEmpty(feItems)) {
            for (FEItem config : feItems) {
                config.setSelected(false);
            }
        }

    }


    /**
     * Returns null for a null or empty map; otherwise it returns each item's file bean in natural
     * order.
     */
    public static ArrayList<FileBean> sortedValues(HashMap<String, FEItem> map) {
        ArrayList<FileBean> vals = null;
        if (map != null && map.size() > 0) {
            vals = new ArrayList<>();
            for (Map.Entry<String, FEItem> pair : map.entrySet()) {
                vals.add(pair.getValue().getFileBean());
            }
        }
        if (!ResourceUtils.isEmpty(vals)) {
            Collections.sort(vals);
        }
        return vals;
    }
}
