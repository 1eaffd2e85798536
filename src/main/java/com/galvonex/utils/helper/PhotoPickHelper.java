/*
 * Lets an Activity obtain a single image from the gallery picker or the camera, optionally passed
 * through a crop screen, and hands the resulting File to an OnPhotoResultListener. The entry
 * points showPhotoSourceDialog, startTakePhotoFree and startPickImageFree store the listener and
 * start an activity for result with one of the private request codes. The host activity must
 * forward each onActivityResult request code and data to handleActivityResult, which moves each
 * code on to its next step. photoFile is the shared state: generateOutputFile assigns a fresh path
 * before the camera or crop screen is launched, and the result branches read it back. The dialog
 * routes go through cropping, while the Free variants return the raw image.
 */
package com.galvonex.utils.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.galvonex.care.service.ICareService;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.utils.ImageUriUtils;
import com.galvonex.utils.MediaFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.DensityUtil;
import app.util.ResourceUtils;
import app.util.AlbumSaver;
import app.util.ToastUtils;
import app.util.UrlUtils2;

import picker.PickerBuilder;

import permission.PermissionConstants;
import permission.PermissionUtils;

import wn.ImageEditResult;

/**
 * 统一图片调用辅助类
 */
public class PhotoPickHelper {

    /**
     * handleActivityResult claims these request codes and returns true for them. They must stay
     * distinct from each other and from any other codes the host activity handles.
     */
    private static final int REQUEST_CHOOSE_IMAGE   = 4098;
    private static final int REQUEST_TAKE_PIC       = 4097;
    private static final int REQUEST_CROP           = 38;
    private static final int REQUEST_TAKE_PIC_D     = 4100;
    private static final int REQUEST_CROP_FAIL      = 4099;
    private static final int REQUEST_SELECT_PIC     = 4101;

    private Activity             activity;
    /**
     * photoFile is replaced on each generateOutputFile call, and the camera and crop branches read
     * it, so it must not change between launching a screen and receiving its result.
     */
    private File                 photoFile;
    /**
     * Each entry point replaces listener; while it is null, results are dropped.
     */
    private OnPhotoResultListener listener;
    //额外选项
    private String                extraOptionText;
    /**
     * Runs when the extra dialog item is chosen, and that item is offered only while
     * extraOptionText is non-empty.
     */
    private Runnable              extraOptionAction;

    public interface OnPhotoResultListener {
        /**
         * 返回图片结果
         * @param imageFile 图片文件
         */
        void onPhotoResult(File imageFile);
    }

    public PhotoPickHelper(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Launches the app's own crop screen through an action restricted to this package, passing the
     * source and destination URIs as extras. Its result returns under REQUEST_CROP with an
     * ImageEditResult extra.
     */
    public static void startImageCrop(Activity activity, Uri inputUri, Uri outputUri) {
        Intent intent = new Intent("com.galvonex.img.crop");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("com.galvonex.func.imageedit.InputUri", inputUri);
        intent.putExtra("com.galvonex.func.imageedit.OutputUri", outputUri);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Dispatches on the request code only. It returns true for any of the six codes here, even
     * when a branch exits early, and false for any other code so the caller can handle it.
     */
    public boolean handleActivityResult(final int requestCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CHOOSE_IMAGE: {
                if (data == null) {
                    break;
                }
                // A fresh photoFile is reserved before the pick is checked, and it becomes the
                // crop destination.
                generateOutputFile();
                List<BMediaFile> pickData = ResourceUtils.castSerializable(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA"));
                if (ResourceUtils.isEmpty(pickData)) {
                    break;
                }
                // Only the first picked file is used.
                String path = pickData.get(0).getPath();
                if (TextUtils.isEmpty(path)) {
                    break;
                }
                File sourceImageFile = new File(path);
                if (!sourceImageFile.exists()) {
                    break;
                }
                //启动图片裁剪
                startImageCrop(activity, Uri.fromFile(sourceImageFile), Uri.fromFile(photoFile));
            }
            break;
            case REQUEST_TAKE_PIC_D:
                if (photoFile != null && photoFile.exists()) {
                    AlbumSaver.scanMediaFile(photoFile.getAbsolutePath());
                    if(listener!=null){
                        listener.onPhotoResult(photoFile);
                    }
                }
                break;
            case REQUEST_SELECT_PIC: {
                if (data == null) {
                    break;
                }
                List<BMediaFile> pickData = ResourceUtils.castSerializable(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA"));
                if (ResourceUtils.isEmpty(pickData)) {
                    break;
                }
                String path = pickData.get(0).getPath();
                if (TextUtils.isEmpty(path)) {
                    break;
                }
                File sourceImageFile = new File(path);
                if (!sourceImageFile.exists()) {
                    break;
                }
                //直接返回
                notifyPhotoResult(sourceImageFile);
            }
            break;
            case REQUEST_CROP_FAIL:
                if (photoFile != null && photoFile.exists()) {
                    AlbumSaver.scanMediaFile(photoFile.getAbsolutePath());
                    notifyPhotoResult(photoFile);
                }
                break;
            case REQUEST_CROP:
                if (data == null) {
                    break;
                }
                ImageEditResult result = data.getParcelableExtra("com.galvonex.func.imageedit.OutputData");
                if (result == null || !result.isValid()) {
                    break;
                }
                String outputPath = result.getOutputPath();
                // The crop result is accepted only when it was written to the photoFile path
                // reserved for it.
                if (!TextUtils.isEmpty(outputPath) && TextUtils.equals(photoFile.getAbsolutePath(), outputPath)) {
                    AlbumSaver.scanMediaFile(photoFile.getAbsolutePath());
                    notifyPhotoResult(photoFile);
                }
                break;
            case REQUEST_TAKE_PIC:
                if (photoFile == null || !photoFile.exists()) {
                    break;
                }
                scanMediaFile(photoFile);
                // Above API 23 the photo is cropped in place, with the same URI as input and
                // output. Otherwise the capture is renamed to a .tmp sibling, a new photoFile is
                // reserved as the crop target, and the result comes back under REQUEST_CROP_FAIL.
                // If the rename fails, nothing is launched.
                if (Build.VERSION.SDK_INT > 23) {
                    Uri uri = Uri.fromFile(photoFile);
                    startImageCrop(activity, uri, uri);
                } else {
                    File renameFile = new File(photoFile.getAbsolutePath() + ".tmp");
                    boolean isSuccess = photoFile.renameTo(renameFile);
                    if (isSuccess) {
                        generateOutputFile();
                        File imageFile = photoFile;
                        File file = renameFile;
                        Intent intent = DensityUtil.buildCropIntent(activity.getApplicationContext(),
                                imageFile, ImageUriUtils.getImageUri(activity, file), true);
                        activity.startActivityForResult(intent, REQUEST_CROP_FAIL);
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public void showPhotoSourceDialog(OnPhotoResultListener l) {
        this.listener = l;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        List<String> items = new ArrayList<>();
        items.add(ResourceUtils.getString(R.string.contact_choose_picture));
        items.add(ResourceUtils.getString(R.string.contact_takepicture));
        // items and actions are built in the same order, so the clicked index maps to its action.
        // With an extra option, 0 picks an image, 1 takes a photo, 2 runs the extra action and 3
        // cancels.
        if (!TextUtils.isEmpty(extraOptionText)) {
            items.add(extraOptionText);
        }
        items.add(ResourceUtils.getString(R.string.timeline_menu_cancel));
        Runnable takePhotoAction = () -> takePhotoWithPermissionRequest();
        Runnable pickImageAction = () -> pickImageWithPermissionRequest();
        List<Runnable> actions = new ArrayList<>();
        actions.add(pickImageAction);
        actions.add(takePhotoAction);
        if (!TextUtils.isEmpty(extraOptionText)) {
            actions.add(extraOptionAction);
        }
        // The cancel entry maps to null, so choosing it only closes the dialog.
        actions.add(null);
        builder.setTitle(ResourceUtils.getString(R.string.ext_173));
        builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Runnable action = actions.get(which);
                        if (action != null) {
                            action.run();
                        }
                    }
                });
        AlertDialog dialog = builder.show();
        ICareService.Companion.getInstance().assistAlertDialog(dialog);
    }

    public void setExtraOption(String text, Runnable action) {
        this.extraOptionText = text;
        this.extraOptionAction = action;
    }

    private void pickImageWithPermissionRequest() {
        Runnable action = () -> pickImageWithPermission();
        // The callback checks the storage permission again and shows a toast instead of the picker
        // while the permission is still missing.
        MediaFileUtils.requestStoragePermission(activity, action);
    }

    private void takePhotoWithPermissionRequest() {
        Runnable action = () -> takePhotoWithPermission();
        MediaFileUtils.requestStoragePermission(activity, action);
    }

    private void pickImageWithPermission() {
        if (!PermissionUtils.checkPermission(activity, PermissionConstants.STORAGE)) {
            ToastUtils.showToast(activity, R.string.tip_no_storage_perm);
        } else {
            // Opens a single-select image picker with a camera tile, with no video, GIF or
            // preview.
            PickerBuilder.from(activity)
                    .setMaxCount(0)
                    .setShowCamera(true)
                    .setMultiSelect(false)
                    .setShowVideo(false)
                    .setShowGif(false)
                    .setPreview(false)
                    .startForResult(REQUEST_CHOOSE_IMAGE);
        }
    }

    private void takePhotoWithPermission() {
        if (!PermissionUtils.checkPermission(activity, PermissionConstants.STORAGE)) {
            ToastUtils.showToast(activity, R.string.tip_no_storage_perm);
        } else {
            generateOutputFile();
            DensityUtil.startCamera(activity, REQUEST_TAKE_PIC, photoFile);
        }
    }

    /**
     * Reserves a JPEG path in the pictures directory, named IMG_ plus the current date and time
     * plus _N, using the first N from 0 that does not exist yet; if _0 and _1 exist, _2 is chosen.
     * The file itself is not created. After 100 names the loop ends with the _99 path regardless.
     */
    private void generateOutputFile() {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        File outputDir = MediaFileUtils.getPicturesDir();
        File outputFile = null;
        int filePostfix = 0;
        while (filePostfix < 100) {
            String chk = "_" + filePostfix;
            outputFile = new File(outputDir, format.format(now) + chk + ".jpg");
            if (!outputFile.exists()) {
                break;
            }
            filePostfix += 1;
        }
        photoFile = outputFile;
    }

    private void scanMediaFile(File file) {
        if (file == null) {
            return;
        }
        UrlUtils2.scanFile(file.getAbsolutePath(), null);
    }

    private void notifyPhotoResult(File imageFile) {
        if (listener != null) {
            listener.onPhotoResult(imageFile);
        }
    }

    /**
     * Camera capture returned without cropping: the result arrives under REQUEST_TAKE_PIC_D and is
     * delivered as it is. Without storage permission it only shows a toast, and no permission
     * request is made.
     */
    public void startTakePhotoFree(OnPhotoResultListener l) {
        this.listener = l;
        if (!PermissionUtils.checkPermission(activity, PermissionConstants.STORAGE)) {
            ToastUtils.showToast(activity, R.string.tip_no_storage_perm);
        } else {
            generateOutputFile();
            DensityUtil.startCamera(activity, REQUEST_TAKE_PIC_D, photoFile);
        }
    }

    /**
     * Gallery pick returned without cropping through REQUEST_SELECT_PIC. Like startTakePhotoFree,
     * it only shows a toast when storage permission is missing.
     */
    public void startPickImageFree(OnPhotoResultListener l) {
        this.listener = l;
        if (!PermissionUtils.checkPermission(activity, PermissionConstants.STORAGE)) {
            ToastUtils.showToast(activity, R.string.tip_no_storage_perm);
        } else {
            PickerBuilder.from(activity)
                    .setMaxCount(0)
                    .setShowCamera(true)
                    .setMultiSelect(false)
                    .setShowVideo(false)
                    .setShowGif(false)
                    .setPreview(false)
                    .startForResult(REQUEST_SELECT_PIC);
        }
    }
}
