package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.galvonex.filemanager.bean.YzjStorageData;
import com.galvonex.utils.AppDirs;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import filecache.DownloadFileCache;

/**
 * The user's files: those the app downloaded into the user's download directory, newest first. In
 * select mode ("selectFileMode") only the files with a download record are listed, and the files
 * ticked are handed back on "confirm" as "fileList" (a list of KdFileInfo, with the file id of
 * their download record), together with the "pLink" and "type" the opener asked with. Opened to pick
 * one file (cloud://file/select/documentation/data/back, "result_file_id", titled "titleName"), the
 * first file ticked goes back as extra_share_file_id and extra_share_file_name.
 */
@Router(uri = "cloud://file/select/documentation/data/back")
public class KdFileMainActivity extends SwipeBackActivity {

    private final ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_picker);
        boolean select = getIntent().getBooleanExtra("selectFileMode", false)
                || getIntent().getBooleanExtra("result_file_id", false);
        if (getIntent().hasExtra("titleName")) {
            setTitle(getIntent().getStringExtra("titleName"));
        }
        File[] found = new File(AppDirs.getUserDownloadPath()).listFiles(file -> file.isFile()
                && (!select || DownloadFileCache.findDataByKey(file.getName()) != null));
        if (found != null) {
            files.addAll(Arrays.asList(found));
            files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = findViewById(R.id.files_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.files_empty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        View send = findViewById(R.id.files_send);
        send.setVisibility(select ? View.VISIBLE : View.GONE);
        send.setOnClickListener(v -> sendPicked(list.getCheckedItemPositions()));
    }

    private void sendPicked(SparseBooleanArray checked) {
        ArrayList<KdFileInfo> picked = new ArrayList<>();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                File file = files.get(i);
                YzjStorageData record = DownloadFileCache.findDataByKey(file.getName());
                String fileId = record != null && record.source != null && record.source.startsWith("fileId:")
                        ? record.source.substring("fileId:".length()) : null;
                picked.add(new KdFileInfo(fileId, file.getName(), FilenameUtils.getExtension(file.getName()),
                        file.length(), time.format(new Date(file.lastModified()))));
            }
        }
        Intent result = new Intent();
        if (getIntent().getBooleanExtra("result_file_id", false) && !picked.isEmpty()) {
            result.putExtra("extra_share_file_id", picked.get(0).getFileId());
            result.putExtra("extra_share_file_name", picked.get(0).getFileName());
        }
        result.putExtra("fileList", picked);
        result.putExtra("pLink", getIntent().getBooleanExtra("pLink", false));
        result.putExtra("type", getIntent().getStringExtra("type"));
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
