/*
 * Shows one folder of a group's files in a plain list and moves between folders with a stack. The
 * view model owns the current folder id and the loaded list. showFiles copies each published list
 * into files, in the same order as the adapter's names, so a tapped position maps to its entry.
 * Opening a folder pushes the current id onto parents and loads the child. Back pops an id and
 * loads it, leaving the page only when the stack is empty.
 */
package com.galvonex.chatfile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.HBIS.yzj.R;
import com.galvonex.chatfile.model.GroupFileViewModel;
import com.galvonex.chatfile.ui.action.GFArgs;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import app.groupfile.GroupFileActions;
import app.util.DensityUtil;

/**
 * A group's files page, opened for a group ("groupId"), with whether the user manages it ("isManager")
 * and the tab and source the opener asks for. It lists the shown folder of the group's files; a tap
 * opens a folder or the file (GroupFileActions.openFile), a long press offers the file's actions
 * (move, delete, rename, forward), and the buttons upload a picked file into the folder or make one.
 */
public class GroupFileMainActivity extends SwipeBackActivity {
    /**
     * REQUEST_PREVIEW is passed to GroupFileActions.openFile; only REQUEST_MOVE and REQUEST_UPLOAD
     * results are handled in onActivityResult.
     */
    static final int REQUEST_PREVIEW = 103;
    static final int REQUEST_MOVE = 104;
    static final int REQUEST_UPLOAD = 105;

    private final GroupFileActions actions = new GroupFileActions();
    /**
     * Copy of the view model's last list in adapter order, so positions from the list view index
     * into it.
     */
    private final List<KdFileInfo> files = new ArrayList<>();
    /** the folders above the shown one, the nearest last */
    private final Deque<String> parents = new ArrayDeque<>();
    private GroupFileViewModel viewModel;
    private ArrayAdapter<String> adapter;
    private String groupId;
    private boolean isManager;

    public static void start(Activity activity, String groupId, boolean isManager, int tab, int from) {
        activity.startActivity(new Intent(activity, GroupFileMainActivity.class).putExtra("groupId", groupId)
                .putExtra("isManager", isManager).putExtra("tab", tab).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.group_file);
        setContentView(R.layout.group_file_main);
        groupId = getIntent().getStringExtra("groupId");
        isManager = getIntent().getBooleanExtra("isManager", false);
        // ViewModelProvider returns the same view model across configuration changes, but onCreate
        // still loads the top folder each time it runs.
        viewModel = new ViewModelProvider(this).get(GroupFileViewModel.class);
        ListView list = findViewById(R.id.group_file_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(files.get(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            showFileActions(files.get(position));
            return true;
        });
        // Each published list replaces the shown one. LiveData delivers it only while the activity
        // is at least started.
        viewModel.files.observe(this, this::showFiles);
        findViewById(R.id.group_file_upload).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_UPLOAD));
        findViewById(R.id.group_file_new_folder).setOnClickListener(v -> actions.showCreateFolderDialog(this, groupId, viewModel));
        // The page always opens at the group's top folder.
        viewModel.load(groupId, GroupFileViewModel.ROOT);
    }

    private void showFiles(List<KdFileInfo> shown) {
        files.clear();
        files.addAll(shown);
        adapter.clear();
        for (KdFileInfo file : shown) {
            // Folders get a trailing slash, so a folder named Docs shows as Docs/.
            adapter.add(file.isFolder() ? file.getFileName() + "/" : file.getFileName());
        }
    }

    private void open(KdFileInfo file) {
        if (file.isFolder()) {
            // Pushed before load, because load overwrites the view model's folder id with the
            // child's.
            parents.addLast(viewModel.getFolderId());
            viewModel.load(groupId, file.getFileId());
        } else {
            // The whole shown list is passed along with the tapped file.
            actions.openFile(this, groupId, file, files, REQUEST_PREVIEW);
        }
    }

    private void showFileActions(KdFileInfo file) {
        new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.gf_move), getString(R.string.delete),
                getString(R.string.gf_rename), getString(R.string.gf_forward)}, (dialog, which) -> {
            List<KdFileInfo> one = Collections.singletonList(file);
            // The item order sets the action: 0 is move, 1 is delete, 2 is rename and anything
            // else is forward. Move and delete take a separate call when the entry is a folder.
            if (which == 0 && file.isFolder()) {
                actions.moveFile(this, groupId, isManager, file);
            } else if (which == 0) {
                actions.moveFiles(this, groupId, isManager, one);
            } else if (which == 1 && file.isFolder()) {
                actions.deleteByType(this, 2, groupId, isManager, file, viewModel);
            } else if (which == 1) {
                actions.deleteFiles(this, groupId, isManager, one, viewModel);
            } else if (which == 2) {
                // Rename makes no folder check, so both kinds go through the same dialog.
                actions.showRenameDialog(this, new GFArgs(groupId, file), viewModel);
            } else {
                actions.forwardFiles(this, one);
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        if (parents.isEmpty()) {
            super.onBackPressed();
        } else {
            // Loads the parent without pushing it, so each back press climbs one level until the
            // top folder, and the next one leaves.
            viewModel.load(groupId, parents.removeLast());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker or any other result changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_MOVE) {
            // After a move, the shown folder is listed again so the moved entries drop out.
            viewModel.load(groupId, viewModel.getFolderId());
        } else if (requestCode == REQUEST_UPLOAD && data != null) {
            // The picked content uri is turned into a file path. When that gives null, nothing is
            // uploaded.
            String path = DensityUtil.getPathFromUri(this, data.getData());
            if (path != null) {
                viewModel.upload(groupId, path);
            }
        }
    }
}
