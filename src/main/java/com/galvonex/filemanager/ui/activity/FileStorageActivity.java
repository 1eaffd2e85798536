/*
 * Builds the storage page and wires its buttons to two presenters. StoragePresenter loads the
 * downloaded file records and tracks which of them are picked; StoreModelPresenter supplies the
 * size figures and handles the clean button. Both presenters call back through the StorageView and
 * StoreModelView methods here, which refill the list, enable or disable the delete button, show or
 * hide the shared loading dialog and rewrite the figures text.
 */
package com.galvonex.filemanager.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.filemanager.ui.adapter.FSAdapter;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import contract.StorageView;
import contract.StoreModelView;
import file.manager.StoragePresenter;
import file.manager.StoreModelPresenter;
import model.ModelLoadCallback;

/**
 * The storage page of my files: the storage figures (StoreModelPresenter: the downloads' and the
 * caches' sizes, "clean" empties the caches) over the downloaded files (StoragePresenter over
 * FSAdapter: tick files, or all, and delete them with their records).
 */
public class FileStorageActivity extends SwipeBackActivity implements StorageView, StoreModelView {

    private StoragePresenter storage;
    private StoreModelPresenter model;
    private FSAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_storage);
        initActionBar(this);
        titleBar.setTopTitle(R.string.fm_title_storage);
        storage = new StoragePresenter(this);
        model = new StoreModelPresenter(this);
        // The adapter starts empty and is filled by onDataChanged once loadStorage reports the
        // records.
        adapter = new FSAdapter(this, storage, new ArrayList<>());
        RecyclerView files = findViewById(R.id.fm_files);
        files.setLayoutManager(new LinearLayoutManager(this));
        files.setAdapter(adapter);
        findViewById(R.id.fm_select_all).setOnClickListener(v -> storage.selectAll(adapter.getData()));
        // Delete hands over the adapter's whole current list, not only the picked rows.
        findViewById(R.id.fm_delete).setOnClickListener(v -> storage.clearCache(this, adapter.getData()));
        findViewById(R.id.fm_clear_cache).setOnClickListener(v -> model.initModel());
        storage.loadStorage();
        // Both loads start only after the list and the buttons exist, so their callbacks find the
        // views already in place.
        model.reloadModel(false);
    }

    @Override
    protected void onDestroy() {
        // Releases the model presenter before the activity itself is torn down.
        model.release();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onDataChanged(List<YzjStorageData> storages) {
        // Copies the records into a new list, so the adapter does not hold the presenter's own
        // list object.
        adapter.setData(new ArrayList<>(storages));
    }

    @Override
    public void onSelectionChanged() {
        // Delete is enabled only while the storage presenter has at least one picked item.
        findViewById(R.id.fm_delete).setEnabled(!storage.getSelectedItems().isEmpty());
    }

    @Override
    public void onSelectionCleared() {
        onSelectionChanged();
    }

    @Override
    public void finishPage() {
        finish();
    }

    /** The cache is cleared: the user is told, and the figures load again. */
    @Override
    public void onCacheLoaded(boolean cleared) {
        // When cleared is false, no message is shown.
        if (cleared) {
            ResourceUtils.showToast(getString(R.string.fm_clear_cache_success));
        }
    }

    @Override
    public void onModelLoaded(boolean loading) {
        // true shows the clearing dialog and false dismisses it. onLoadFinished dismisses the same
        // shared dialog too.
        if (loading) {
            LoadingDialogs.getInstance().showLoading(this, getString(R.string.fm_file_clearing));
        } else {
            LoadingDialogs.getInstance().dismiss();
        }
    }

    @Override
    public void onLoadFinished() {
        LoadingDialogs.getInstance().dismiss();
    }

    /**
     * Writes two lines, the download size and then the cache size, each formatted from the figures
     * cast to long.
     */
    @Override
    public void onModelUpdated(boolean loading, ModelLoadCallback figures) {
        ((TextView) findViewById(R.id.fm_figures)).setText(getString(R.string.fm_download_file_manage) + " "
                + StringUtils3.formatFileSize((long) figures.getDownloadSize()) + "\n" + getString(R.string.fm_file_cache)
                + " " + StringUtils3.formatFileSize((long) figures.getCacheSize()));
    }
}
