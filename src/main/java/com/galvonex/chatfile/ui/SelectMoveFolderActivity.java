/*
 * Lets the user browse a group's folders and move a list of files into the folder on screen.
 * onCreate reads the files, group and start folder from the intent, then calls viewModel.load. The
 * view model's files LiveData feeds showFolders, which keeps the folders list and the adapter's
 * names in the same order, so a tapped position maps back to its KdFileInfo. Tapping a row loads
 * that folder. The move-here button passes viewModel.getFolderId() to moveFiles and, on its
 * callback, finishes with RESULT_OK.
 */
package com.galvonex.chatfile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.HBIS.yzj.R;
import com.galvonex.chatfile.model.GroupFileViewModel;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the group folder that the files go to: it opens in dirFileId and lists its folders, a
 * tap goes into one, and "move here" moves the files into the shown folder and answers RESULT_OK.
 * The moved folder itself (sourceId names a moved folder's parent) is never a target.
 */
public class SelectMoveFolderActivity extends SwipeBackActivity {
    /**
     * Holds the KdFileInfo behind each adapter row, in the same order; the click listener indexes
     * it by position, so the two must always be filled together.
     */
    private final List<KdFileInfo> folders = new ArrayList<>();
    private GroupFileViewModel viewModel;
    private ArrayAdapter<String> adapter;
    private List<KdFileInfo> moved;
    private String groupId;

    public static void startForResult(FragmentActivity activity, List<KdFileInfo> files, String groupId, boolean canManage,
                                      String dirFileId, String sourceId, int requestCode) {
        // The list is copied into an ArrayList because putExtra needs a Serializable; onCreate
        // reads it back under the same "files" key with getSerializableExtra.
        activity.startActivityForResult(new Intent(activity, SelectMoveFolderActivity.class)
                .putExtra("files", new ArrayList<>(files)).putExtra("groupId", groupId).putExtra("canManage", canManage)
                .putExtra("dirFileId", dirFileId).putExtra("sourceId", sourceId), requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gf_move);
        setContentView(R.layout.group_file_main);
        groupId = getIntent().getStringExtra("groupId");
        moved = (List<KdFileInfo>) getIntent().getSerializableExtra("files");
        String sourceId = getIntent().getStringExtra("sourceId");
        String dirFileId = getIntent().getStringExtra("dirFileId");
        // a moved folder opens at its parent: the folder cannot go into itself
        String start = !TextUtils.isEmpty(sourceId) ? sourceId : TextUtils.isEmpty(dirFileId) ? GroupFileViewModel.ROOT : dirFileId;
        viewModel = new ViewModelProvider(this).get(GroupFileViewModel.class);
        ListView list = findViewById(R.id.group_file_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // Entering a folder changes no local state here: the new listing arrives through the files
        // observer, which rebuilds the rows.
        list.setOnItemClickListener((parent, view, position, id) -> viewModel.load(groupId, folders.get(position).getFileId()));
        viewModel.files.observe(this, this::showFolders);
        findViewById(R.id.group_file_new_folder).setVisibility(View.GONE);
        findViewById(R.id.group_file_upload).setVisibility(View.GONE);
        findViewById(R.id.group_file_move_here).setVisibility(View.VISIBLE);
        // The target is whatever folder the view model loaded last, read at click time, not the
        // start folder; canManage comes from the intent and defaults to false.
        findViewById(R.id.group_file_move_here).setOnClickListener(v -> viewModel.moveFiles(groupId,
                getIntent().getBooleanExtra("canManage", false), moved, viewModel.getFolderId(), () -> {
                    setResult(Activity.RESULT_OK);
                    finish();
                }));
        viewModel.load(groupId, start);
    }

    /**
     * Rebuilds both lists from scratch on every emission, dropping plain files and any entry among
     * the moved files. Example: a listing of folders A and B plus file c, with B being moved,
     * shows only A.
     */
    private void showFolders(List<KdFileInfo> files) {
        folders.clear();
        adapter.clear();
        for (KdFileInfo file : files) {
            if (file.isFolder() && !isMoved(file)) {
                folders.add(file);
                adapter.add(file.getFileName());
            }
        }
    }

    /**
     * Linear scan by id using TextUtils.equals, so two null ids count as a match; the cost is the
     * moved count times the listing size.
     */
    private boolean isMoved(KdFileInfo folder) {
        for (KdFileInfo file : moved) {
            if (TextUtils.equals(file.getFileId(), folder.getFileId())) {
                return true;
            }
        }
        return false;
    }
}
