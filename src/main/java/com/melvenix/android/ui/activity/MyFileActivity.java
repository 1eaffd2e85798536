/*
 * Hosts the file explorer as a view driven by FileSelectPresenter. The presenter loads directories
 * and calls back into onFilesLoaded, onSelectionChanged and showOpenMode, while this activity owns
 * the mode list and the file list. Confirming copies the presenter's sorted selection into picked
 * before asking the presenter to finish, and finishPage then builds the result from picked. Back
 * steps up a directory while the presenter reports an accessible path, and activity results are
 * forwarded to the presenter.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.filemanager.api.core.OpenMode;
import com.galvonex.filemanager.bean.FEItem;
import com.galvonex.filemanager.bean.FEOModeData;
import com.galvonex.filemanager.bean.FileBean;
import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.filemanager.ui.activity.FileStorageActivity;
import com.galvonex.filemanager.ui.adapter.FEAdapter;
import com.galvonex.filemanager.ui.adapter.OpenModeAdapter;
import com.galvonex.utils.AppDirs;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;

import org.apache.commons.io.FilenameUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import contract.FileBrowserView;
import file.manager.FileSelectPresenter;
import filecache.DownloadFileCache;
import filecache.FileListHelper;

/**
 * The user's files, as the file explorer (FileSelectPresenter) lists them: the files the app
 * downloaded, with an entry into the phone's storage whose directories open on a tap; the sources
 * above switch between the app's files and the system's file picker. Ticked files go back to the
 * opener on "confirm" ("extra_select_data"); "manage" opens the storage page.
 */
public class MyFileActivity extends SwipeBackActivity implements FileBrowserView {

    private FileSelectPresenter presenter;
    private FEAdapter adapter;
    private OpenModeAdapter modeAdapter;
    /** The files confirmed on this page. */
    private ArrayList<FileBean> picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_file);
        initActionBar(this);
        // An empty or missing "titleName" falls back to the default My files title.
        String title = getIntent().getStringExtra("titleName");
        titleBar.setTopTitle(TextUtils.isEmpty(title) ? getString(R.string.myfile) : title);
        presenter = new FileSelectPresenter(this);

        // Each mode row carries its OpenMode value, which a tap passes on to the presenter.
        List<FEOModeData> modes = Arrays.asList(
                new FEOModeData(getString(R.string.fe_yzj_file), R.drawable.folder_icon_common_file, OpenMode.YZJ_OWN.getValue()),
                new FEOModeData(getString(R.string.fe_local_file), R.drawable.folder_icon_public_file, OpenMode.LOCAL.getValue()));
        modeAdapter = new OpenModeAdapter(this, modes);
        modeAdapter.setOnItemClickListener((view, holder, position) -> presenter.onOpenModeChanged(modes.get(position).getOpenMode()));
        RecyclerView modeList = findViewById(R.id.fe_modes);
        modeList.setLayoutManager(new LinearLayoutManager(this));
        modeList.setAdapter(modeAdapter);

        // The file list starts empty and is filled by onFilesLoaded.
        adapter = new FEAdapter(this, presenter, new ArrayList<>(), presenter.getConfig());
        RecyclerView files = findViewById(R.id.fe_files);
        files.setLayoutManager(new LinearLayoutManager(this));
        files.setAdapter(adapter);

        findViewById(R.id.fe_send).setOnClickListener(v -> {
            // A null sorted selection becomes an empty list, so picked is non-null once confirm
            // has been tapped.
            ArrayList<FileBean> ticked = FileListHelper.sortedValues(presenter.getSelectedFiles());
            picked = ticked == null ? new ArrayList<>() : ticked;
            presenter.finishWithResult(picked);
        });
        findViewById(R.id.fe_manage).setOnClickListener(v -> startActivity(new Intent(this, FileStorageActivity.class)));
        // The default mode is loaded last, so both adapters already exist when the presenter's
        // first callbacks arrive.
        presenter.applyDefaultMode();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onFilesLoaded(String path, List<FEItem> items) {
        adapter.refreshData(path, items, presenter.getConfig());
        // The empty hint follows the adapter's count after every reload.
        findViewById(R.id.fe_empty).setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelectionChanged() {
        // Confirm stays enabled only while at least one file is ticked.
        findViewById(R.id.fe_send).setEnabled(!presenter.getSelectedFiles().isEmpty());
    }

    @Override
    public void showOpenMode(int openMode) {
        modeAdapter.setSelectedMode(openMode);
        modeAdapter.notifyDataSetChanged();
    }

    /**
     * A page's selectFile in the personal space (SelectFileOperation) reads the confirmed files as
     * "fileList" (KdFileInfo, with the file id of their download record) with the pLink and type it
     * asked with.
     */
    @Override
    public void finishPage() {
        // The result is built only after confirm has set picked and only when the page was opened
        // in selectFileMode; otherwise the page closes without setting a result.
        if (picked != null && getIntent().getBooleanExtra("selectFileMode", false)) {
            ArrayList<KdFileInfo> fileList = new ArrayList<>();
            // A null list of download records is treated as empty below.
            List<YzjStorageData> records = DownloadFileCache.listLocalFiles();
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            for (FileBean bean : picked) {
                String fileId = null;
                // A picked file gets an id when its path equals the download directory plus a
                // record's display name and that record's source starts with "fileId:". The prefix
                // is cut off, so "fileId:abc" gives "abc". If several records match, the last one
                // wins; if none match, the id stays null.
                for (YzjStorageData record : records == null ? new ArrayList<YzjStorageData>() : records) {
                    if ((AppDirs.getUserDownloadPath() + record.displayName).equals(bean.getPath())
                            && record.source != null && record.source.startsWith("fileId:")) {
                        fileId = record.source.substring("fileId:".length());
                    }
                }
                // The extension is taken from the file name, and the modified time is formatted as
                // yyyy-MM-dd HH:mm:ss in the device locale.
                fileList.add(new KdFileInfo(fileId, bean.getName(), FilenameUtils.getExtension(bean.getName()),
                        bean.getSize(), time.format(new Date(bean.getLastModified()))));
            }
            // pLink and type are copied back unchanged from the incoming intent.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_select_data", picked)
                    .putExtra("fileList", fileList).putExtra("pLink", getIntent().getBooleanExtra("pLink", false))
                    .putExtra("type", getIntent().getStringExtra("type")));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the presenter reports the current path as accessible, back opens its parent
        // directory instead of leaving the page.
        if (presenter.isPathAccessible()) {
            presenter.openParentDirectory();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
