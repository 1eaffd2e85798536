/*
 * Starts photo capture and image editing from an Activity; no state is held. requestTakePhoto
 * first checks that external storage is mounted and asks for the CAMERA permission. It then either
 * passes the target file to CameraPicker, when the custom camera is enabled, or builds a system
 * capture intent through createCaptureIntent, whose output Uri depends on the Android version.
 * editPicture and editImage go through editImageAfterCheck, which waits for MediaFileUtils'
 * storage permission callback before startImageEdit launches the in-app edit action.
 */
package app.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.data.prefs.UserPrefs;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.camera.CameraPicker;
import com.galvonex.utils.ImageUriUtils;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.MediaSaveType;

import java.io.File;
import java.util.List;

import services.ServiceLocator;

import org.apache.commons.io.FilenameUtils;

import app.resource3.StringResourceIds;

import app.util.ToastUtils;
import app.util.ResourceUtils;

import permission.PermissionCallback;
import permission.PermissionUtils;

public class CameraLauncher {
    /**
     * Builds a picture path from MediaFileUtils with a null name argument; only the File object is
     * made here, and nothing is created on disk.
     */
    public static File getCacheFile() {
        String targetFilePath = MediaFileUtils.getPicturePath(MediaFileUtils.buildImageName(null));
        return new File(targetFilePath);
    }

    /**
     * Returns null after showing a toast when storage is not mounted or building the Uri throws a
     * RuntimeException, so callers must check for null before launching.
     */
    public static Intent createCaptureIntent(Context context, File imgFile) {
        Uri imgUri = null;
        if (!isSdCardMounted()) {
            ToastUtils.show(context, context.getString(StringResourceIds.mp_no_sdcard), Toast.LENGTH_LONG);
            return null;
        }
        try {
            // On R and later the Uri comes from ImageUriUtils.getFileUri. On N through Q a
            // MediaStore row is inserted with the file path when write permission is held, and
            // ImageUriUtils.getImageUri is used when there is no permission or the insert returned
            // null. Below N a plain file Uri is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                imgUri = ImageUriUtils.getFileUri(imgFile);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (MediaFileUtils.hasWriteStoragePermission()) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
                    imgUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                if (imgUri == null) {
                    imgUri = ImageUriUtils.getImageUri(context, imgFile);
                }
            } else {
                imgUri = Uri.fromFile(imgFile);
            }
        } catch (RuntimeException e) {
            ToastUtils.show(context, ResourceUtils.getString(StringResourceIds
                    .mp_open_camera_failed),Toast.LENGTH_LONG);
            return null;
        }

        Intent intent = new Intent();
        // Both grants let the camera app read and write the output Uri; a content Uri cannot be
        // written by the other app without the write grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", false);
        // With EXTRA_OUTPUT the camera app writes the full photo to imgUri, so the caller reads
        // the result from imgFile rather than from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        return intent;
    }


    //edit image

    /**
     * @param activity        启动图片编辑的activity
     * @param from            来源
     * @param sourceImagePath 待编辑图片的路径
     * @param savePath        编辑后图片的保存路径
     * @param reqCode         请求码
     */
    public static void startImageEdit(Activity activity, String sourceImagePath, String savePath, int from, int reqCode) {
        Intent intent = new Intent("com.galvonex.img.edit");
        // Limits resolution of the custom edit action to an activity inside this app's own
        // package.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("IMAGE_EDIT_FROM", from);
        // The source image is passed as a file Uri, while the save path stays a plain string.
        intent.putExtra("IMAGE_URI", Uri.fromFile(new File(sourceImagePath)));
        intent.putExtra("IMAGE_SAVE_PATH", savePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Returns true for an empty path, a path with no extension, or any extension other than mp4 or
     * mov, compared case-insensitively. Example: "clip.MOV" gives "mov", so false; "photo.jpg"
     * gives true.
     */
    public static boolean isNotVideoPath(String path) {
        boolean isNotVideoPath;
        if (TextUtils.isEmpty(path)) {
            isNotVideoPath = true;
        } else {
            String suffix = FilenameUtils.getExtension(path);
            if (TextUtils.isEmpty(suffix)) {
                isNotVideoPath = true;
            } else {
                String s = suffix.toLowerCase();
                if ("mp4".equals(s) || "mov".equals(s)) {
                    isNotVideoPath = false;
                } else {
                    isNotVideoPath = true;
                }
            }
        }
        return isNotVideoPath;
    }

    public static boolean isCustomCameraEnabled() {
        // A stored user preference wins whenever its key exists. Otherwise the team parameter
        // "takePhotoType" must equal 1; for example, no key and a parameter of 2 gives false.
        if (UserPrefs.hasEnableCustomCameraKey()) {
            return UserPrefs.getEnableCustomCamera();
        } else {
            IRuntimeService runTime = (IRuntimeService) ServiceLocator.getInstance().getService("runtime");
            return (int) runTime.teamParams("takePhotoType", Integer.class) == 1;
        }
    }

    /**
     * The activity must be a BaseFragmentActivity, or the cast below throws ClassCastException.
     * fromCustomCamera and max are forwarded only on the CameraPicker path.
     */
    public static void requestTakePhoto(final Activity activity, final int requestCode,
                                        final File imgFile, final boolean fromCustomCamera,
                                        int max) {
        if (!isSdCardMounted()) {
            ToastUtils.show(activity, ResourceUtils.getString(StringResourceIds
                    .mp_no_sdcard), Toast.LENGTH_LONG);
            return;
        }

        ((BaseFragmentActivity) activity).requestPermissions(1002, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int permissionRequestCode, List<String> perms) {
                // The custom camera setting is read when permission is granted, not when the
                // request is made.
                if (isCustomCameraEnabled()) {
                    CameraPicker.startPhotoCapture(
                            activity,
                            imgFile.getAbsolutePath(),
                            fromCustomCamera,
                            max,
                            requestCode);
                    return;
                }
                Intent intent = CameraLauncher.createCaptureIntent(activity, imgFile);
                // A null intent means createCaptureIntent has already shown a toast, so nothing
                // more is reported here.
                if (intent == null) {
                    return;
                }
                // A failure to launch, for example when no camera activity exists, shows a toast,
                // and no result arrives for requestCode.
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    ToastUtils.show(activity, ResourceUtils.getString(StringResourceIds
                            .mp_open_camera_failed), Toast.LENGTH_LONG);
                    return;
                }
            }

            @Override
            public void onPermissionsDenied(int permissionRequestCode, List<String> perms) {
                PermissionUtils.showDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, ResourceUtils.getString(StringResourceIds
                        .mp_no_camera_permission));
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * Builds a save path of type edit_pic and starts the edit with from value 1 and request code
     * 37 after the storage permission check.
     */
    public static void editPicture(Activity activity, String sourceImagePath) {
        String targetFilePath = MediaFileUtils.buildSavePath(MediaSaveType.edit_pic, null);
        editImageAfterCheck(activity,
                sourceImagePath, targetFilePath, 1, 37);
    }

    private static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static void startImageEditNow(Activity activity, String sourceImagePath, String savePath, int from, int reqCode) {
        startImageEdit(activity, sourceImagePath, savePath, from, reqCode);
    }

    /**
     * Same as editPicture, but the caller supplies the save path and request code, and the from
     * value is 0.
     */
    public static void editImage(Activity from, String imagePath, String targetFilePath, int requestCode) {
        editImageAfterCheck(from, imagePath, targetFilePath, 0, requestCode);
    }

    public static void editImageAfterCheck(Activity activity, String sourceImagePath, String savePath, int from, int reqCode) {
        // The lambda captures every argument, so the edit starts later with the same values once
        // the storage permission callback runs.
        MediaFileUtils.requestStoragePermission(activity, () -> startImageEditNow(activity, sourceImagePath, savePath, from, reqCode));
    }

}
