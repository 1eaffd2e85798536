/*
 * Keeps media files in an app-named folder under the shared Pictures directory, builds timestamped
 * photo and video names, checks and requests storage permissions, stamps EXIF dates and notifies
 * the media scanner. The name builders feed buildSavePath, which joins a name to getPicturesDir,
 * and getPicturesDir creates the folder on each call if it is missing. writeExifDate ends by
 * calling scanMediaFile, which does nothing without write permission. The permission request picks
 * its route from the kind of Context it gets, and local files are looked up across three folders
 * in a fixed order.
 */
package com.galvonex.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.model.AgendaCalendarModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import app.util.ResourceUtils;
import app.util.ToastUtils;
import host.PermissionHost;
import log.Logger;
import res.PtrStringIds;
import permission.PermissionCallback;
import permission.PermissionConstants;
import permission.PermissionUtils;
import config.AppContextHolder;
import appcore.AppPaths;

public class MediaFileUtils {
    public static File getPicturesDir() {
        final String appName = getAppFolderName();
        // The mkdirs result is only logged, so the returned folder may still not exist.
        File parent = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + File.separator + appName);
        if (!parent.exists()) {
            Logger.d("CommonFile", "Pictures sub dir has created:" + parent.mkdirs());
        }
        return parent;
    }

    public static void requestStoragePermissionWithCallbacks(final Context context,
                                                             final Runnable onGranted,
                                                             final Runnable onDenied) {
        final String[] permission = PermissionConstants.STORAGE;
        // Already granted: onGranted runs at once on the calling thread and no request is made.
        if (PermissionUtils.hasPermissions(context, permission)) {
            if (onGranted != null) {
                onGranted.run();
            }
            return;
        }
        Context caller = context;
        // A MutableContextWrapper is unwrapped one level so the activity behind it can be
        // recognised.
        if (caller instanceof MutableContextWrapper) {
            caller = ((MutableContextWrapper) caller).getBaseContext();
        }
        // This activity type runs the request itself; on this route a denial shows no toast.
        if (caller instanceof MelveNixFragmentActivity) {
            ((MelveNixFragmentActivity) caller).requestStoragePermissions(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    if (onGranted != null) {
                        onGranted.run();
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                    if (onDenied != null) {
                        onDenied.run();
                    }
                }
            });
            return;
        }
        // Other permission hosts go through AgendaCalendarModel with request code 0 and show the
        // no-storage toast before onDenied.
        if (caller instanceof PermissionHost) {
            final Context hostContext = caller;
            AgendaCalendarModel.getInstance()
                    .requestPermissions(caller, 0, new AgendaCalendarModel.PermissionCallback() {
                        @Override
                        public void onSuccess() {
                            if (onGranted != null) {
                                onGranted.run();
                            }
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.showToast(hostContext, PtrStringIds.tip_no_storage_perm);
                            if (onDenied != null) {
                                onDenied.run();
                            }
                        }
                    }, permission);
            return;
        }
        // Any other context can't ask, so the toast shows and onDenied runs at once.
        ToastUtils.showToast(caller, PtrStringIds.tip_no_storage_perm);
        if (onDenied != null) {
            onDenied.run();
        }
    }

    private static String formatExifDate(long timestamp) {
        // EXIF's own date layout; Locale.US keeps the digits ASCII, and a new formatter per call
        // avoids sharing a SimpleDateFormat, which isn't thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        return format.format(new Date(timestamp));
    }

    /**
     * The source is opened as a file path. Null is returned when the target name or source is
     * empty, the source file doesn't exist or the copy fails. An existing target is overwritten
     * and, with preserveFileDate false, gets a fresh modification time. The Pictures folder is
     * created even when nothing is copied.
     */
    public static String copyToPicturesDir(String srcFilePathOrUri, String targetFileName) {
        File picturesDir = getPicturesDir();
        if (!TextUtils.isEmpty(targetFileName)) {
            File targetFile = new File(picturesDir, targetFileName);
            if (!TextUtils.isEmpty(srcFilePathOrUri)) {
                File srcFile = new File(srcFilePathOrUri);
                if (srcFile.exists()) {
                    try {
                        FileUtils.copyFile(srcFile, targetFile, false);
                        return targetFile.getAbsolutePath();
                    } catch (IOException e) {
                        Logger.e(e.getMessage());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Search order: the group's web view video folder, the LocalFile subfolder, then a LocalFile
     * folder directly under the root path. When none holds the file, a relative File for the bare
     * name is returned, so callers must test exists().
     */
    public static File findLocalFile(Context context, String fileName, String groupId) {
        File groupWebViewPath = new File(AppDirs.getUserVideoWebViewPath(groupId), fileName);
        if (groupWebViewPath.exists()) {
            return groupWebViewPath;
        } else {
            File localFile = getLocalFile(context, fileName);
            if (localFile.exists()) {
                return localFile;
            } else {
                File oldCachePath = new File(AppPaths.getRootPath(context), "LocalFile");
                if (oldCachePath.exists()) {
                    File oldCacheFile = new File(oldCachePath, fileName);
                    if (oldCacheFile.exists()) {
                        return oldCacheFile;
                    }
                }
            }
            return new File(fileName);
        }
    }

    public static String buildEditImageName(String ext) {
        Date date = new Date(System.currentTimeMillis());
        // The quoted prefix is literal text and the timestamp runs to milliseconds, giving
        // IMG_edit_yyyyMMdd_HHmmssSSS.jpg for an empty ext; two calls in the same millisecond
        // produce the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG_edit'_yyyyMMdd_HHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + "."
                + (TextUtils.isEmpty(ext) ? "jpg" : ext);
    }

    public static String buildExportImageName(String ext) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG_export'_yyyyMMdd_HHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + "."
                + (TextUtils.isEmpty(ext) ? "jpg" : ext);
    }

    /**
     * The video builders default to mp4; the image builders default to jpg.
     */
    public static String buildExportVideoName(String ext) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'VID_export'_yyyyMMdd_HHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + "."
                + (TextUtils.isEmpty(ext) ? "mp4" : ext);
    }


    public static String buildImageName(String ext) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + "."
                + (TextUtils.isEmpty(ext) ? "jpg" : ext);
    }

    public static String buildVideoName(String ext) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'VIDEO'_yyyyMMdd_HHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + "."
                + (TextUtils.isEmpty(ext) ? "mp4" : ext);
    }

    /**
     * The file name a saved video gets in the pictures directory; empty ext falls back to mp4.
     */
    public static String getDefaultMediaPath(String ext) {
        return buildVideoName(ext);
    }

    /**
     * Maps "com.melvenix.client" to the folder name "GardaVex"; any other app name is used as is.
     */
    public static String getAppFolderName() {
        final String melvenixId = "com.melvenix.client";
        String appName = ResourceUtils.getAppName();
        if (TextUtils.equals(melvenixId, appName)) {
            appName = "GardaVex";
        }
        return appName;
    }

    public static String buildSavePath(MediaSaveType type, String ext) {
        String fileName = null;
        // Any other type, null included, falls back to a plain IMG_ name. Only the path is built:
        // no file is created, though the Pictures folder is.
        if (type == MediaSaveType.export_pic) {
            fileName = buildExportImageName(ext);
        } else if (type == MediaSaveType.export_video) {
            fileName = buildExportVideoName(ext);
        } else if (type == MediaSaveType.take_photo) {
            fileName = buildImageName(ext);
        } else if (type == MediaSaveType.edit_pic) {
            fileName = buildEditImageName(ext);
        } else if (type == MediaSaveType.record_video) {
            fileName = buildVideoName(ext);
        } else {
            fileName = buildImageName(ext);
        }

        File picDir = getPicturesDir();
        File pic = new File(picDir, fileName);
        return pic.getAbsolutePath();
    }

    public static String getPicturePath(String fileName) {
        File picDir = getPicturesDir();
        File pic = new File(picDir, fileName);
        return pic.getAbsolutePath();
    }

    public static boolean hasReadStoragePermission() {
        // Below Android M, storage permissions are granted at install, so no runtime check is
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(ResourceUtils.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWriteStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(ResourceUtils.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static void scanMediaFile(final String path) {
        // Skipped entirely for an empty path or without write permission.
        if (!TextUtils.isEmpty(path) && hasWriteStoragePermission()) {
            // On API 28 and below, the scan-file broadcast is sent as well;
            // MediaScannerConnection.scanFile runs on every level, with no MIME types and no
            // completion callback.
            if (Build.VERSION.SDK_INT <= 28) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = ImageUriUtils.getImageUri(AppContextHolder.getContext(), new File(path));
                intent.setData(uri);
                AppContextHolder.getContext().sendBroadcast(intent);
            }
            MediaScannerConnection.scanFile(AppContextHolder.getContext().getApplicationContext(),
                    new String[]{path}, null, null);
        }
    }

    public static void writeExifDate(String path) {
        try {
            final ExifInterface exifInterface = new ExifInterface(path);
            long time = System.currentTimeMillis();
            // Each tag gets the current time, and on Android N and above the original and
            // digitized times are set too. Failures, such as an unreadable file, are printed and
            // the media scan still runs.
            exifInterface.setAttribute("DateTime", formatExifDate(time));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                exifInterface.setAttribute("DateTimeOriginal", formatExifDate(time));
                exifInterface.setAttribute("DateTimeDigitized", formatExifDate(time));
            }
            exifInterface.saveAttributes();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        scanMediaFile(path);
    }

    public static void requestStoragePermission(final Context context, final Runnable success) {
        // With onDenied null, a denial only shows the toast, on the host and fallback routes.
        requestStoragePermissionWithCallbacks(context, success, null);
    }

    private static File getLocalFile(final Context context, final String name) {
        return new File(AppPaths.getSubDir(context, "LocalFile"), name);
    }

    public static String getLocalFileDirPath(final Context context) {
        // Ends with a separator so callers can append a file name directly.
        String locaFileDir = AppPaths.getSubDir(context, "LocalFile").getAbsolutePath()
                + File.separator;
        return locaFileDir;
    }
}
