/*
 * Handles user actions on a group's files: opening, image preview, moving, deleting, renaming,
 * creating folders and forwarding. The public entry points first filter the selection by
 * permission. With canManage every item passes; otherwise only items that
 * GroupFileChecks.isOwnFile accepts pass. They then chain dialogs: a warning when some items were
 * dropped, then a confirmation, and finally a GroupFileViewModel call or a folder picker started
 * for result with request code 104. A typed name must pass validateDirName before the view model
 * is asked to create or rename. No fields are kept; each method receives the activity and whatever
 * ids or view model it uses.
 */
package app.groupfile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.chatfile.model.GroupFileViewModel;
import com.galvonex.chatfile.ui.SelectMoveFolderActivity;
import com.galvonex.chatfile.ui.action.GFArgs;
import com.galvonex.router.Router;
import com.galvonex.utils.GroupDataUtils;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;

import app.prefs.TeamConfig;

import app.util.DensityUtil;
import common.ImageInfoConverter;
import common.ImageListUtils;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import files.GroupFileChecks;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.bean.ImageInfo;

public class GroupFileActions {

    /**
     * Returns true when the name is rejected, after showing an error dialog for the first rule it
     * fails. The rules are checked in order: empty or blank, then DensityUtil.isLegalName, then a
     * length over 15 chars. For example, a 16-char name that passes the first two checks is
     * rejected, while a 15-char one returns false.
     */
    private boolean validateDirName(Activity activity, String dirName) {
        if (TextUtils.isEmpty(dirName) || DensityUtil.isBlank(dirName)) {
            showErrorDialog(activity, ResourceUtils.getString(R.string.directory_can_not_empty));
            return true;
        }
        if (!DensityUtil.isLegalName(dirName)) {
            showErrorDialog(activity, ResourceUtils.getString(R.string.dir_can_not_contain_illegal_string));
            return true;
        }
        if (dirName.length() > 15) {
            showErrorDialog(activity, ResourceUtils.getString(R.string.dir_can_not_more_than_15));
            return true;
        }
        return false;
    }

    /**
     * Opens a non-image file. When TeamConfig.isDisabledFeature() holds, it opens a Router URI
     * that carries the file as toFlutterJSONObject JSON, URI-encoded, and returns. Otherwise it
     * starts FilePreviewActivity for result with the caller's request code. Both paths write the
     * group id into the passed file object.
     */
    private void openFilePreview(Activity activity, KdFileInfo file, String groupId, int requestCode) {
        if (TeamConfig.isDisabledFeature()) {
            file.setGroupId(groupId);
            Router.open(
                activity,
                "gardavex://flutter/route?yzj_flt_page=/file/detail&yzj_flt_page_data=" + Uri.encode(file.toFlutterJSONObject().toString())
            );
            return;
        }
        Intent intent = new Intent(activity, FilePreviewActivity.class);
        file.setGroupId(groupId);
        intent.putExtra("previewfile", file);
        intent.putExtra("startDownload", false);
        intent.putExtra("Extra_File_Is_Encrypted", file.isEncrypted());
        intent.putExtra("fromwherekey", "fromwheremsgvalue");
        // The owner's details attached to the intent come from PersonCacheDao in special groups
        // and from Cache otherwise; both lookups use the file's owner id.
        if (GroupDataUtils.isSpecialGroup(groupId)) {
            intent.putExtra(
                "filefromdetail",
                PersonCacheDao.getInstance().getByWbUserIdQuery(file.getOwnerId(), true)
            );
        } else {
            intent.putExtra("filefromdetail", Cache.getPersonDetail(file.getOwnerId()));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the first file's folder id as the starting directory, so the list must be non-empty;
     * moveFiles makes sure of this by returning when its movable list is empty. The source id is
     * null here.
     */
    private void openMoveFolderPicker(FragmentActivity activity, String groupId, boolean canManage, List<KdFileInfo> files) {
        List<KdFileInfo> selectFileList = new ArrayList<>(files);
        SelectMoveFolderActivity.startForResult(
            activity,
            selectFileList,
            groupId,
            canManage,
            selectFileList.get(0).getFolderId(),
            null,
            104
        );
    }

    /**
     * The view model deletes the folder only after the confirm button is pressed; the cancel
     * button has no listener.
     */
    private void confirmDeleteFolder(Activity activity, String groupId, boolean canManage, KdFileInfo folderInfo, GroupFileViewModel viewModel) {
        DialogUtils.showTwoButtonDialog(
            activity,
            null,
            ResourceUtils.getString(R.string.gf_tip_delete_folder),
            ResourceUtils.getString(R.string.cancel),
            null,
            ResourceUtils.getString(R.string.confirm),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.deleteFolder(groupId, canManage, folderInfo);
                }
            }
        );
    }

    /**
     * Deletes the list exactly as given once confirmed; any permission filtering has to happen
     * before this call.
     */
    private void confirmDeleteFiles(Activity activity, String groupId, boolean canManage, List<KdFileInfo> files, GroupFileViewModel viewModel) {
        DialogUtils.showTwoButtonDialog(
            activity,
            null,
            ResourceUtils.getString(R.string.gf_tip_delete_file),
            ResourceUtils.getString(R.string.cancel),
            null,
            ResourceUtils.getString(R.string.confirm),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.deleteFiles(groupId, canManage, files);
                }
            }
        );
    }

    /**
     * Shows the tip that some files may lack permission. Confirming it opens the normal delete
     * confirmation, so the user confirms twice before viewModel.deleteFiles runs.
     */
    private void confirmDeleteMaybeNoPermission(Activity activity, String groupId, boolean canManage, List<KdFileInfo> files, GroupFileViewModel viewModel) {
        DialogUtils.showTwoButtonDialog(
            activity,
            null,
            ResourceUtils.getString(R.string.gf_tips_file_delete_maybe_without_permission),
            ResourceUtils.getString(R.string.cancel),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            },
            ResourceUtils.getString(R.string.confirm),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteFiles(activity, groupId, canManage, files, viewModel);
                }
            }
        );
    }

    /**
     * Move counterpart of the permission tip: confirming opens the folder picker directly, with no
     * second dialog.
     */
    private void confirmMoveMaybeNoPermission(FragmentActivity activity, String groupId, boolean canManage, List<KdFileInfo> files) {
        DialogUtils.showTwoButtonDialog(
            activity,
            null,
            ResourceUtils.getString(R.string.gf_tips_file_move_maybe_without_permission),
            ResourceUtils.getString(R.string.cancel),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            },
            ResourceUtils.getString(R.string.confirm),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    openMoveFolderPicker(activity, groupId, canManage, files);
                }
            }
        );
    }

    /**
     * Splits the selection into deletable files (all of them with canManage, otherwise only own
     * files) and the rest. A null or empty selection ends in the no-own-files dialog. Example:
     * three files selected, one of them own, canManage false. deletableFiles then holds one file
     * and containAlienFile is true, so the permission tip appears before the confirmation for that
     * single file.
     */
    public void deleteFiles(Activity activity, String groupId, boolean canManage, List<KdFileInfo> selectedFiles, GroupFileViewModel viewModel) {
        List<KdFileInfo> deletableFiles = new ArrayList<>();
        boolean containAlienFile = false;
        if (!ResourceUtils.isEmpty(selectedFiles)) {
            for (KdFileInfo info : selectedFiles) {
                if (canManage || GroupFileChecks.isOwnFile(info)) {
                    deletableFiles.add(info);
                } else {
                    containAlienFile = true;
                }
            }
        }
        if (ResourceUtils.isEmpty(deletableFiles)) {
            showNoOwnFilesDeleteDialog(activity);
            return;
        }
        if (containAlienFile) {
            confirmDeleteMaybeNoPermission(activity, groupId, canManage, deletableFiles, viewModel);
        } else {
            confirmDeleteFiles(activity, groupId, canManage, deletableFiles, viewModel);
        }
    }

    /**
     * Unlike deleteFiles, an empty selection returns without any dialog. The first file flagged
     * isDisallowMove ends the whole move with one toast, even when other files could move.
     */
    public void moveFiles(FragmentActivity activity, String groupId, boolean canManage, List<KdFileInfo> selectedFiles) {
        List<KdFileInfo> movableFiles = new ArrayList<>();
        if (ResourceUtils.isEmpty(selectedFiles)) {
            return;
        }
        boolean containAlienFile = false;
        for (KdFileInfo info : selectedFiles) {
            if (info.isDisallowMove()) {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.gf_not_support_move_media));
                return;
            }
            if (canManage || GroupFileChecks.isOwnFile(info)) {
                movableFiles.add(info);
            } else {
                containAlienFile = true;
            }
        }
        if (ResourceUtils.isEmpty(movableFiles)) {
            showNoOwnFilesMoveDialog(activity);
            return;
        }
        if (containAlienFile) {
            confirmMoveMaybeNoPermission(activity, groupId, canManage, movableFiles);
        } else {
            openMoveFolderPicker(activity, groupId, canManage, movableFiles);
        }
    }

    /**
     * Images open in the gallery built from the whole list, and any other file opens in the
     * single-file preview; only that second path uses requestCode.
     */
    public void openFile(Activity activity, String groupId, KdFileInfo kdFileInfo, List<KdFileInfo> files, int requestCode) {
        boolean isImageFile = GroupFileChecks.isImage(kdFileInfo);
        if (isImageFile) {
            previewImages(activity, groupId, kdFileInfo, files);
        } else {
            openFilePreview(activity, kdFileInfo, groupId, requestCode);
        }
    }

    /**
     * Builds the gallery from the image files only, in list order, and finds the tapped image's
     * position among them by file id. Example: [doc, imgA, imgB] with imgB tapped gives two
     * entries and currentIndex 1. If no file id matches, currentIndex stays -1 and nothing opens.
     * Every entry gets the tapped image's encryption flag rather than its own.
     */
    public void previewImages(Activity activity, String groupId, KdFileInfo image, List<KdFileInfo> files) {
        if (ResourceUtils.isEmpty(files)) {
            return;
        }
        int currentIndex = -1;
        ArrayList<ImageInfo> dataList = new ArrayList<>();
        for (KdFileInfo file : files) {
            boolean isImageFile = GroupFileChecks.isImage(file);
            if (isImageFile) {
                ImageInfo imageInfo = ImageInfoConverter.toImageInfo(file, image.isEncrypted());
                imageInfo.groupId = groupId;
                dataList.add(imageInfo);
                if (TextUtils.equals(image.getFileId(), file.getFileId())) {
                    currentIndex = dataList.size() - 1;
                }
            }
        }
        if (currentIndex >= 0) {
            // The start position is looked up again in the list that limitList returns, so it
            // stays correct even if that list differs from dataList.
            ArrayList<ImageInfo> noLimitImageList = ImageListUtils.limitList(currentIndex, dataList);
            MultiImagesFrameActivity.startPreview(activity, "", noLimitImageList,
                    ImageListUtils.indexOfFileId(noLimitImageList, image.getFileId()), !GroupDataUtils.isSpecialGroup(groupId), true);
        }
    }

    /**
     * Starts the picker for one item. For a folder, the starting directory is the folder itself
     * and its parent id is passed as the source. For a file, the starting directory is its
     * containing folder and the source stays null.
     */
    public void moveFile(FragmentActivity activity, String groupId, boolean canManage, KdFileInfo file) {
        List<KdFileInfo> selectFileList = new ArrayList<>();
        selectFileList.add(file);
        String sourceId = null;
        String dirFileId;
        if (file.isFolder()) {
            dirFileId = file.getFileId();
            sourceId = file.getFatherId();
        } else {
            dirFileId = file.getFolderId();
        }
        SelectMoveFolderActivity.startForResult(activity, selectFileList, groupId, canManage, dirFileId, sourceId, 104);
    }

    /**
     * The confirm listener reads the typed name from the clicked view's tag. A name that
     * validateDirName rejects gets an error dialog and no createFolder call.
     */
    public void showCreateFolderDialog(Activity activity, String groupId, GroupFileViewModel viewModel) {
        DialogUtils.showEditDialog(
            activity,
            ResourceUtils.getString(R.string.gf_input_dir_name),
            "",
            "",
            ResourceUtils.getString(R.string.cancel),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            },
            ResourceUtils.getString(R.string.confirm),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    String folderName = (String) v.getTag();
                    boolean isInvalId = validateDirName(activity, folderName);
                    if (isInvalId) {
                        return;
                    }
                    viewModel.createFolder(groupId, folderName);
                }
            },
            false
        );
    }

    /**
     * Passes the current name as the hint argument, or an empty string when there is no file info
     * or no name. Each new name must pass the same folder-name rules, including the 15-char limit.
     */
    public void showRenameDialog(Activity activity, GFArgs gfArgs, GroupFileViewModel viewModel) {
        String hint = "";
        if (gfArgs.getFileInfo() != null && !TextUtils.isEmpty(gfArgs.getFileInfo().getFileName())) {
            hint = gfArgs.getFileInfo().getFileName();
        }
        DialogUtils.showEditDialog(
            activity,
            ResourceUtils.getString(R.string.gf_input_dir_name),
            "",
            hint,
            ResourceUtils.getString(R.string.cancel),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            },
            ResourceUtils.getString(R.string.confirm),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    String fileName = (String) v.getTag();
                    boolean isInvalId = validateDirName(activity, fileName);
                    if (isInvalId) {
                        return;
                    }
                    viewModel.renameFile(fileName, gfArgs.getFileInfo(), gfArgs.getGroupId());
                }
            },
            false
        );
    }

    /**
     * Deletes a single row item with no ownership filtering; canManage is only passed on to the
     * view model.
     */
    public void deleteByType(
            Activity activity,
            int viewType,
            String groupId,
            boolean canManage,
            KdFileInfo fileInfo,
            GroupFileViewModel viewModel
    ) {
        // view type 2 is a folder item
        if (viewType == 2) {
            confirmDeleteFolder(activity, groupId, canManage, fileInfo, viewModel);
        } else {
            List<KdFileInfo> deleteFileList = new ArrayList<>();
            deleteFileList.add(fileInfo);
            confirmDeleteFiles(activity, groupId, canManage, deleteFileList, viewModel);
        }
    }

    /**
     * Shown when none of the selection may be deleted; its confirm listener does nothing.
     */
    private void showNoOwnFilesDeleteDialog(Activity activity) {
        DialogUtils.showDefaultNormalDialog(
            activity,
            null,
            ResourceUtils.getString(R.string.gf_tip_file_delete_without_own_files),
            ResourceUtils.getString(R.string.confirm),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            }
        );
    }

    /**
     * Error dialog used by validateDirName, with a null click listener.
     */
    private void showErrorDialog(Activity activity, String message) {
        DialogUtils.showDefaultNormalDialog(
            activity,
            null,
            message,
            ResourceUtils.getString(R.string.btn_dialog_ok),
            null
        );
    }

    /**
     * Shown when none of the selection may be moved.
     */
    private void showNoOwnFilesMoveDialog(Activity activity) {
        DialogUtils.showDefaultNormalDialog(
            activity,
            null,
            ResourceUtils.getString(R.string.gf_tip_file_move_without_own_files),
            ResourceUtils.getString(R.string.confirm),
            new MyDialogBase.DialogClickListener() {
                @Override
                public void onClick(View v) {
                }
            }
        );
    }

    /**
     * Passes the selection to IntentLauncher.shareFileList as given, with no permission filtering.
     */
    public void forwardFiles(Activity activity, List<KdFileInfo> selectFiles) {
        IntentLauncher.shareFileList(activity, selectFiles, false, true);
    }
}
