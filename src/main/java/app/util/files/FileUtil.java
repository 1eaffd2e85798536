/*
 * Static helpers for media files and device state: finding and moving downloaded video-message
 * files under the private video path, copying a file to an export location and passing it to the
 * media scanner, writing bitmaps as JPEG, and small checks for blank text, Wi-Fi and external
 * storage. findCachedFile and migrateFile read the same mixed-cloud flag from the "runtime"
 * service and use the same directory. A file moved by migrateFile therefore lands where
 * findCachedFile looks. No state is kept between calls.
 */
package app.util.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.android.service.IRuntimeService;
import com.galvonex.utils.MediaSaveType;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import log.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import config.AppContextHolder;

import services.ServiceLocator;

public class FileUtil {
    /**
     * Returns the final local path for kdFileInfo only if a file already exists there, and the
     * empty string for null input or a missing file, never null. The mixed flag is false when no
     * "runtime" service is registered.
     */
    public static String findCachedFile(KdFileInfo kdFileInfo) {
        if (kdFileInfo != null) {
            String path = AppDirs.getPrivateVideoMsgPath();
            IRuntimeService runtime = (IRuntimeService) ServiceLocator.getInstance().getService("runtime");
            boolean mixed = runtime != null
                    && runtime.isMixedCloud();
            String videoLocalFile = AppDirs.getKdFilePath(mixed, path,
                    kdFileInfo);

            if (FileUtil.fileExists(videoLocalFile))
                return videoLocalFile;
        }

        return "";
    }

    public static String copyToExportDir(String normalPath) {
        String destPath = MediaFileUtils.buildSavePath(MediaSaveType.export_video, null);
        boolean copied = false;
        try {
            // The false argument means the copy does not keep the source file date. If copying
            // throws, the error is logged and the source is used instead, so the caller gets
            // normalPath back. Either way, the path that is returned is the one given to the media
            // scanner.
            FileUtils.copyFile(new File(normalPath), new File(destPath), false);
            copied = true;
        } catch (IOException ioErrro) {
            Logger.error(ioErrro.getMessage());
        }

        if (copied) {
            MediaFileUtils.scanMediaFile(destPath);
            return destPath;
        }

        MediaFileUtils.scanMediaFile(normalPath);
        return normalPath;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static boolean isBlank(String string) {
        // Null, "", whitespace-only text and "null" in any case all count as blank. The "null"
        // check runs on the untrimmed string, so " null " is not blank.
        return string == null || "".equals(string) || "".equals(string.trim()) || "null".equalsIgnoreCase(string);
    }

    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // The type name must equal "WIFI" exactly. No connectivity service, no active network, or
        // an unavailable one all give false.
        return (activeNetwork != null)
                && (activeNetwork.getTypeName().equals("WIFI"))
                && (activeNetwork.isAvailable());
    }

    private static void renameFile(String originPath, String targetPath) {
        if (originPath == null || targetPath == null)
            return;

        File file = new File(originPath);
        // The boolean from renameTo is discarded, so callers get no signal whether the move
        // happened.
        file.renameTo(new File(targetPath));
    }

    public static void migrateFile(KdFileInfo kdFileInfo) {
        if (kdFileInfo == null)
            return;

        String path = AppDirs.getPrivateVideoMsgPath();
        IRuntimeService runtime = (IRuntimeService) ServiceLocator.getInstance().getService("runtime");
        boolean mixed = runtime != null
                && runtime.isMixedCloud();

        // Moves from the cache path to the path findCachedFile checks. If the rename succeeds,
        // findCachedFile then returns the new path.
        String originPath = AppDirs.getKdFileCachePath(mixed, path, kdFileInfo);
        String targetPath = AppDirs.getKdFilePath(mixed, path, kdFileInfo);

        renameFile(originPath, targetPath);
    }

    public static void saveBitmapAsJpeg(boolean img, Bitmap bm, String name) {
        File file = new File(name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality is 90 when img is true and 80 otherwise. closeQuietly also accepts fos still
            // null when opening the stream failed.
            bm.compress(Bitmap.CompressFormat.JPEG, img ? 90 : 80, fos);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    public static void showToast(int resId) {
        Toast toast = Toast.makeText(AppContextHolder.getContext(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isSdCardUnavailable() {
        // Any state other than MEDIA_MOUNTED counts as unavailable, including a read-only mount.
        return ! Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    static String getExportDirectory() {
        return AppDirs.getUserImageLocalPath();
    }

    static String getCacheDirectory() {
        return AppDirs.getUserVideoLocalPath();
    }

    public static String getDefaultSavePath() {
        return MediaFileUtils.getDefaultMediaPath(null);
    }
}
