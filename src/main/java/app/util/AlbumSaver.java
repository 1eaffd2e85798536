/*
 * Copies images into the shared DCIM/Camera directory and asks the media scanner to index them.
 * moveToAlbum checks that the source file exists, requests storage permission, then copies it
 * through RxUtils under a freshly built name; the copy is scanned only if it reports success, and
 * the source can then be deleted. saveImageToAlbum checks that storage is mounted and requests
 * permission. It then encodes the bitmap as PNG into the app picture directory, copies that file
 * into DCIM/Camera unless a same-named file is already there, and shows a toast for the outcome.
 * Both paths end in scanMediaFile, which does nothing without write permission.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.galvonex.utils.AppDirs;
import com.galvonex.utils.ImageUriUtils;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.RxUtils;
import log.Logger;
import ql.PtrStringIds;
import config.AppContextHolder;
import util.FileUtils2;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import yx.GalleryStringIds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片保存工具
 */
public class AlbumSaver {

    /**
     * 移动图片文件至系统相册
     *
     * @param oldPath   图片路径
     * @param deleteOld 是否需要删除原文件
     */
    public static void moveToAlbum(String oldPath, boolean deleteOld) {
        // A null or empty path returns silently, with no permission request and no feedback.
        if (TextUtils.isEmpty(oldPath)) {
            return;
        }

        File file = new File(oldPath);
        // A missing source file also stops here, so the permission prompt only appears when there
        // is something to move.
        if (!file.exists()) {
            return;
        }

        // The actual move is deferred into the permission callback, so it runs only if
        // MediaFileUtils invokes that callback.
        MediaFileUtils.requestStoragePermission(ResourceUtils.getAppContext(), () -> moveFileToAlbum(oldPath, deleteOld));
    }

    /**
     * 在相册目录生成新文件，后台复制原文件，按需删除原文件
     *
     * @param oldPath   图片路径
     * @param deleteOld 是否需要删除原文件
     */
    private static void moveFileToAlbum(String oldPath, boolean deleteOld) {
        // The target is the external storage root plus /DCIM/Camera/; for a root of /sdcard this
        // gives /sdcard/DCIM/Camera/.
        String path = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File destPath = new File(path);
        // The mkdirs result is only logged; nothing here stops the copy when the directory could
        // not be created.
        if (!destPath.exists()) {
            boolean mkdirs = destPath.mkdirs();
            Logger.debug("AlbumSaver", "move img to album need create camera dir:" + mkdirs);
        }
        // The destination name comes from MediaFileUtils.buildImageName(null), not from the source
        // name, so the album copy gets its own name.
        final File file = new File(destPath, MediaFileUtils.buildImageName(null));

        File oldFile = new File(oldPath);
        // copyFile emits a single Boolean, which scanOnSuccess receives; anything copyFile throws
        // goes to logMoveError instead.
        RxUtils.<Boolean>subscribe(e -> copyFile(oldFile, file, deleteOld, oldPath, e),
                result -> scanOnSuccess(file, result), AlbumSaver::logMoveError);
    }

    /**
     * 复制文件成功则进行媒体文件扫描
     */
    private static void scanOnSuccess(File destFile, Boolean result) throws Exception {
        // A false result skips the scan, so a failed copy never reaches the media store.
        if (result) {
            scanMediaFile(destFile.getAbsolutePath());
        }
    }

    /**
     * 复制文件
     */
    private static void copyFile(File oldFile, File destFile, boolean deleteOld, String oldPath, ObservableEmitter<Boolean> e) throws Exception {
        // The source is deleted only after a successful copy, so a failed copy always keeps the
        // original file.
        boolean result = FileUtils2.copy(oldFile, destFile);
        if (deleteOld && result) {
            FileUtils2.delete(oldPath);
        }
        // Exactly one value is emitted, followed by completion, so scanOnSuccess runs at most once
        // per move.
        e.onNext(result);
        e.onComplete();
    }

    /**
     * 移动文件错误处理
     */
    private static void logMoveError(Throwable throwable) throws Exception {
        // Only the message is logged; the failure is not reported to the caller.
        if (null != throwable) {
            Logger.info("AlbumSaver", "move img to album final:" + throwable.getMessage());
        }
    }


    /**
     * 判断指定图片文件在系统相册中是否存在，如果不存在，尝试将其复制至系统相册后返回新路径
     *
     * @param path 相册中的文件名
     * @return 返回新文件路径
     */
    private static String findInAlbum(File destFile, String path) {
        // Without read permission this returns "", which saveBitmap treats the same as a failed
        // copy.
        if (!MediaFileUtils.hasReadStoragePermission()) {
            return "";
        }

        // This is the same DCIM/Camera directory that moveFileToAlbum builds.
        String parh = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        final File file = new File(parh, path);
        // If a file with this name already exists, its path is returned as is: nothing is copied
        // and nothing is scanned.
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        // This copies the compressed PNG to the album path. A null destFile from a failed compress
        // also yields false and therefore "".
        if (!copyStreamToFile(file.getAbsolutePath(), destFile)) {
            return "";
        }

        String newPath = file.getAbsolutePath();
        // Only a newly copied file is scanned before its path is returned.
        scanMediaFile(newPath);
        return newPath;
    }

    /**
     * 向系统相册中添加照片
     */
    private static void saveBitmap(final Context context, Bitmap src, final String fileName) {
        // Write permission is checked again here. When it is missing, the user sees a toast and
        // nothing is written.
        if (!MediaFileUtils.hasWriteStoragePermission()) {
            ToastUtils.show(context, ResourceUtils.getString(PtrStringIds.tip_no_storage_perm));
            return;
        }
        // An empty picture directory is reported with the generic failure toast.
        String saveDir = AppDirs.getPictureDir();
        if (TextUtils.isEmpty(saveDir)) {
            ToastUtils.show(context, ResourceUtils.getString(GalleryStringIds.gallery_view_3));
            return;
        }
        // All file work and both result toasts happen inside this RxUtils.execute subscription.
        RxUtils.execute(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // compressToFile returns null on failure. findInAlbum then turns that into "" and
                // the failure toast is shown.
                File destFile = compressToFile(src, saveDir, fileName);
                String newPath = findInAlbum(destFile, fileName);
                if (!TextUtils.isEmpty(newPath)) {
                    ToastUtils.show(context, ResourceUtils.getString(GalleryStringIds.gallery_view_2));
                } else {
                    ToastUtils.show(context, ResourceUtils.getString(GalleryStringIds.gallery_view_3));
                }
                // The emitted object carries no data; it only signals that the work finished.
                e.onNext(new Object());
                e.onComplete();
            }
        });
    }

    /**
     * bitmap 压缩成文件 可以设置指定文件夹
     *
     * @param src      位图
     * @param savePath 保存文件的夹
     */
    private static File compressToFile(Bitmap src, String savePath, String fileName) {
        // The whole PNG is encoded into memory first and then written out in one go. PNG is
        // lossless, so the quality value of 100 does not change the output.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        File destFile;
        try {
            src.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            destFile = new File(savePath, fileName);
            File parentFile = destFile.getParentFile();
            // mkdir creates only the last directory level. If a higher level is missing, opening
            // the stream throws, the catch logs it and the method returns null.
            if (!parentFile.exists()) {
                parentFile.mkdir();
            }
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            // try-with-resources closes the file stream even when the write throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
                outputStream.writeTo(fileOutputStream);
            }
            return destFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This finally block recycles the bitmap whether or not the save succeeded, so the
            // caller's Bitmap must not be drawn afterwards.
            try {
                outputStream.flush();
                outputStream.close();
                if (src != null) {
                    src.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This is reached only after an exception, so callers get null for any failure.
        return null;
    }

    /**
     * 将IO stream存储到文件中
     *
     * @return 如果存储成功返回true, 否则返回false
     */
    private static boolean copyStreamToFile(String newPath, File destFile) {
        // A null source yields false before any directory or file is created.
        if (null == destFile) {
            return false;
        }
        OutputStream os = null;
        InputStream is = null;
        try {
            // All missing parent directories of the target are created, unlike in compressToFile.
            createParentDirs(newPath);
            os = new FileOutputStream(newPath);
            is = new FileInputStream(destFile);
            // The copy uses a 1 KB buffer. For example, a 2500-byte file is read as 1024, 1024 and
            // then 452 bytes, and the next read returns -1.
            byte[] b = new byte[1024];
            int i;
            while ((i = is.read(b)) != -1) {
                os.write(b, 0, i);
            }
            os.flush();
            // true is returned only after every byte has been written and flushed; both streams
            // are closed in the finally block.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Errors while closing are swallowed and do not change the returned value.
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * filePath must have a parent directory; the result of mkdirs is ignored.
     */
    private static void createParentDirs(final String filePath) {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
    }

    /**
     * 保存图片至系统相册
     *
     * @param fileName 要显示的图片名称
     */
    public static void saveImageToAlbum(final Context context, final Bitmap src, final String fileName) {
        // If storage is not mounted, the user gets a toast and no permission request is made.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.show(context, ResourceUtils.getString(GalleryStringIds.gallery_view_1));
            return;
        }
        // Saving runs only from the permission callback.
        MediaFileUtils.requestStoragePermission(context, () -> saveBitmap(context, src, fileName));
    }

    /**
     * 扫描文件至系统相册中，仅在有存储权限时执行
     */
    public static void scanMediaFile(final String filePath) {
        // An empty path or missing write permission makes this a no-op.
        if (TextUtils.isEmpty(filePath) || !MediaFileUtils.hasWriteStoragePermission()) {
            return;
        }

        // On API 28 (P) and below, the legacy scan broadcast is also sent, using the URI from
        // ImageUriUtils. Newer versions rely only on MediaScannerConnection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(ImageUriUtils.getImageUri(AppContextHolder.getContext(), new File(filePath)));
            AppContextHolder.getContext().sendBroadcast(intent);
        }

        // Passing null MIME types lets the scanner infer the type from the file. The completion
        // listener is empty, so scan results are ignored.
        MediaScannerConnection.scanFile(AppContextHolder.getContext().getApplicationContext(),
                new String[]{filePath},
                null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

    }

}
