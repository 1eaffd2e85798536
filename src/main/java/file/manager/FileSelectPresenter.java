/*
 * Drives a file picker screen: the constructor reads an optional FEConfig from the launching
 * activity's intent, and listings are requested through a FileNavigator that reports back via
 * onFilesLoaded, which records the current path and forwards the list to the view. Selected items
 * live in a map keyed by file path, capped by isSelectionFull and reduced to one entry in
 * select-one mode. The LOCAL mode does not list folders; it asks for storage permission and hands
 * off to the system content picker with request code 1000. Every exit path, picked or cancelled,
 * goes through finishWithResult, which notifies Router2, sets the activity result and closes the
 * page.
 */
package file.manager;

import contract.FileBrowserView;
import contract.FileSelectContract;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import loader.FileNavigator;

import com.galvonex.filemanager.api.core.OpenMode;
import com.galvonex.filemanager.bean.FEConfig;
import com.galvonex.filemanager.bean.FEItem;
import com.galvonex.filemanager.bean.FileBean;
import com.galvonex.framework.router.Router2;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.MediaFileUtils;

import filecache.FileListHelper;

import app.filemanager.UriFileCollector;

import appcore.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileSelectPresenter implements FileSelectContract {
    /**
     * Stays null when the intent has no "extra_fe_config" extra or the activity was missing;
     * getConfig substitutes the default in that case.
     */
    private FEConfig config;
    /**
     * Keyed by file path, so selecting the same file twice keeps one entry and deselecting removes
     * it by the same key.
     */
    private HashMap<String, FEItem> selectedFiles = new HashMap<>();
    /**
     * Assigned only in onFilesLoaded, so it is null until the first listing arrives and
     * openParentDirectory does nothing before then.
     */
    private String currentPath;
    /**
     * Starts as YZJ_OWN and changes only in switchOpenMode; openDirectory reads it to decide the
     * navigator's third argument.
     */
    private int openMode = OpenMode.YZJ_OWN.getValue();
    private FileBrowserView view;
    private FileNavigator navigator;

    public FileSelectPresenter(FileBrowserView view) {
        this.view = view;
        // The navigator is given this presenter as its callback, so each loadFiles call ends in
        // onFilesLoaded.
        navigator = new FileNavigator(this);
        // Runs during construction, so the view must already return its activity here; if
        // getActivity is null the config stays null.
        readConfig();
    }

    private void readConfig() {
        if (view.getActivity() != null) {
            Intent intent = view.getActivity().getIntent();
            if (intent.hasExtra("extra_fe_config")) {
                config = intent.getParcelableExtra("extra_fe_config");
            }
        }
    }

    /**
     * Items without a file or with an empty path are ignored, since the path is the map key.
     */
    private void updateSelection(boolean select, FEItem item) {
        if (item == null || item.getFile() == null ||
                TextUtils.isEmpty(item.getFile().getPath())) {
            return;
        }
        String key = item.getFile().getPath();
        if (select) {
            getSelectedFiles().put(key, item);
        } else {
            getSelectedFiles().remove(key);
        }
    }

    /**
     * EXTRA_ALLOW_MULTIPLE lets the result come back as ClipData rather than a single data Uri,
     * which onActivityResult handles in that order.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        view.getActivity().startActivityForResult(intent, 1000);
    }

    /**
     * 切换模式更新界面
     */
    private void switchOpenMode(int openMode) {
        // The mode is stored before loading so later openDirectory calls use it; values other than
        // YZJ_OWN and LOCAL change the field but trigger no load.
        this.openMode = openMode;
        if (openMode == OpenMode.YZJ_OWN.getValue()) {
            navigator.loadFiles(AppDirs.getUserDownloadPath(), false, false);
        } else if (openMode == OpenMode.LOCAL.getValue()) {
            navigator.loadFiles(AppPaths.LOCAL_ROOT, false, true);
        }
    }


    /**
     * Returns true when the item has no file or an empty path. Otherwise it is false when fewer
     * than the limit are selected or when this path is already selected, so deselecting is always
     * allowed. Example: limit 9 with 9 selected gives true for a new path and false for one
     * already in the map.
     */
    public boolean isSelectionFull(FEItem item) {
        boolean full = true;
        FileBean mFileBean = item.getFile();
        if (mFileBean != null && !TextUtils.isEmpty(item.getFile().getPath())) {
            // A missing config or a non-positive configured count falls back to 9.
            int maxCount = 9;
            if (config != null && config.getMaxSelectCount() > 0) {
                maxCount = config.getMaxSelectCount();
            }
            if (getSelectedFiles().size() < maxCount || getSelectedFiles().containsKey(item.getFile().getPath())) {
                full = false;
            }
        }
        return full;
    }

    public HashMap<String, FEItem> getSelectedFiles() {
        if (selectedFiles == null) {
            selectedFiles = new HashMap<>();
        }
        return selectedFiles;
    }

    public void openParentDirectory() {
        // Goes through openDirectory so the current mode's local flag is kept.
        if (!TextUtils.isEmpty(currentPath)) {
            openDirectory(new File(currentPath).getParentFile().getPath(), false);
        }
    }

    /**
     * 根据优先级决定数据，应用内文件或者本地手机
     */
    public void applyDefaultMode() {
        FEConfig feConfig = getConfig();
        // A prior mode of 0 means no preference and selects YZJ_OWN.
        int priorMode = feConfig.getOpenPriorMode();
        switchOpenMode(priorMode == 0 ? OpenMode.YZJ_OWN.getValue() : priorMode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request code 1000 is handled; other results are ignored.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> uris = new ArrayList();
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    for (int i = 0; i < clipData.getItemCount(); ++i) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        if (uri != null) {
                            uris.add(uri);
                        }
                    }
                }
                // Single selections arrive in getData instead of ClipData, so it is consulted only
                // when the clip yielded no Uri.
                if (uris.isEmpty()) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }

                List<FileBean> beans = UriFileCollector.instance.toFileBeans(view.getActivity(), uris);
                finishWithResult(new ArrayList<>(beans));
            } else {
                // A cancelled pick still finishes the screen, with an empty result list.
                finishWithResult(new ArrayList<>());
            }
        }
    }

    /**
     * 设置选中
     */
    public void setItemSelected(boolean selected, FEItem item, FEConfig config) {
        item.setSelected(selected);
        // In select-one mode the map is cleared before the update, so it holds at most one entry
        // and deselecting leaves it empty.
        if (config.isSelectOne()) {
            getSelectedFiles().clear();
        }
        updateSelection(selected, item);
        view.onSelectionChanged();
    }

    public void finishWithResult(ArrayList<FileBean> results) {
        // The callback id comes from the launching intent; RESULT_OK is set even when the list is
        // empty.
        Router2.notifyResultWithData(true, view.getActivity().getIntent().getStringExtra("callback_id"), results);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("extra_select_data", results);
        view.getActivity().setResult(Activity.RESULT_OK, intent);
        finishPicker();
    }

    public void onOpenModeChanged(int openMode) {
        // LOCAL neither changes openMode nor reloads; the system picker opens only from the
        // permission callback.
        if (OpenMode.LOCAL.getValue() == openMode) {
            MediaFileUtils.requestStoragePermission(view.getActivity(), () -> openFilePicker());
        }

        // Other modes switch and refresh only when they differ from the current one.
        if (OpenMode.LOCAL.getValue() != openMode && this.openMode != openMode) {
            switchOpenMode(openMode);
            view.showOpenMode(openMode);
        }
    }

    @Override
    public void onFilesLoaded(String path, List<FEItem> psrsedFileData) {
        // With no view the path is not recorded either.
        if (view != null) {
            currentPath = path;
            view.onFilesLoaded(path, psrsedFileData);
        }
    }

    public boolean isPathAccessible() {
        return FileListHelper.isExternalFile(currentPath, openMode);
    }

    public void finishPicker() {
        view.finishPage();
    }

    /**
     * 文件选择器的配置
     */
    public FEConfig getConfig() {
        return config == null ? FEConfig.getDefault() : config;
    }

    public void openDirectory(String dir, boolean cache) {
        // The third argument is true only in LOCAL mode; cache is passed through unchanged.
        navigator.loadFiles(dir, cache, openMode == OpenMode.LOCAL.getValue());
    }
}
