package loader;

import com.galvonex.filemanager.bean.FEItem;
import com.galvonex.filemanager.bean.FileBean;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ResourceUtils;
import appcore.AppPaths;
import app.strings.StringResources;
import contract.FileSelectContract;
import filecache.FileScanner;

/**
 * Lists a directory for the explorer off the main thread (FileScanner: the download directory from
 * its records, others from the disk) and answers the rows on the main thread: directories first,
 * then files, each by name. The download directory's listing ends with the entry that opens the
 * phone's storage. With cache, a directory listed before is answered from that listing.
 */
public class FileNavigator {
    private final FileSelectContract contract;
    private final Map<String, List<FEItem>> listed = new HashMap<>();

    public FileNavigator(FileSelectContract contract) {
        this.contract = contract;
    }

    public void loadFiles(String path, boolean cache, boolean needFilter) {
        List<FEItem> cached = listed.get(path);
        if (cache && cached != null) {
            contract.onFilesLoaded(path, cached);
            return;
        }
        RxUtils.<List<FEItem>>subscribe(emitter -> {
            emitter.onNext(list(path, needFilter));
            emitter.onComplete();
        }, items -> {
            listed.put(path, items);
            contract.onFilesLoaded(path, items);
        });
    }

    private static List<FEItem> list(String path, boolean needFilter) {
        List<FileBean> dirs = new ArrayList<>();
        List<FileBean> files = new ArrayList<>();
        for (FileBean bean : FileScanner.listFiles(path, false, bean -> { }, needFilter)) {
            (bean.isDirectory() ? dirs : files).add(bean);
        }
        Collections.sort(dirs);
        Collections.sort(files);
        List<FEItem> items = new ArrayList<>();
        for (FileBean bean : dirs) {
            items.add(new FEItem(FEItem.TYPE_FILE, bean));
        }
        for (FileBean bean : files) {
            items.add(new FEItem(FEItem.TYPE_FILE, bean));
        }
        if (new File(path).getAbsolutePath().equals(new File(AppDirs.getUserDownloadPath()).getAbsolutePath())) {
            FileBean storage = new FileBean();
            storage.setName(ResourceUtils.getString(StringResources.fe_phone_storage));
            storage.setPath(AppPaths.LOCAL_ROOT);
            storage.setDirectory(true);
            items.add(new FEItem(FEItem.TYPE_OPEN_MODE, storage));
        }
        return items;
    }
}
