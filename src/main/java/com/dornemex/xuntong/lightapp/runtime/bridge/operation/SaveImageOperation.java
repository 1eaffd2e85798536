/*
 * Saves an image named by a bridge request into device storage. execute checks for a "url"
 * parameter and hands it to saveImageFromUrl, which picks a file name and then runs the work in an
 * Rx job that emits the saved path or an empty string. The consumer turns a non-empty path into
 * success and an empty one into the save-failed error. Remote http or https images are fetched
 * through the Glide chain and copied into the camera folder by saveToGallery; anything else is
 * treated as base64 data and written as a bitmap.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.HBIS.yzj.R;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.RxUtils;

import app.util.ResourceUtils;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import jsoperation.JsOperationInterface;

import appcore.AppPaths;
import codec.EncodeUtils;
import image.ImageFileSaver;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class SaveImageOperation extends BaseOperation implements JsOperationInterface {

    /**
     * Creates any missing parent directories of the target path so the output stream can open
     * there.
     */
    private void ensureParentDir(String imagePath) {
        File file = new File(imagePath);
        file.getParentFile().mkdirs();
    }

    private String createImageFileName() {
        final Date date = new Date(System.currentTimeMillis());
        // Names look like IMG_ followed by the date and the time down to milliseconds, formatted
        // in the device locale.
        final SimpleDateFormat fmt = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmssSSS", Locale.getDefault());
        return fmt.format(date);
    }

    /**
     * Copies the source in 1 KB chunks; returns false for a null source or any IOException, and
     * errors while closing the streams are ignored.
     */
    private boolean copyFileTo(String toFilePath, File from) {
        if (from == null) {
            return false;
        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {

            ensureParentDir(toFilePath);
            fos = new FileOutputStream(toFilePath);
            fis = new FileInputStream(from);

            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        response.setKeepCallback(true);
        JSONObject params = request.getParams();
        if (params == null) {
            response.error(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            response.error(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        saveImageFromUrl(url, response);
    }


    /**
     * 二次加工文件,文件拷贝到系统图库，
     *
     * @param sourceFile
     * @return
     */
    String saveToGallery(File sourceFile) {
        // The copy keeps the source file name and adds ".jpg", so a remote image named by the MD5
        // of its URL lands at the same gallery path each time.
        String fileName = sourceFile.getName() + ".jpg";
        File dstFile = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM"
                + File.separator + "Camera" + File.separator, fileName);
        final boolean isFileExist = dstFile.exists();
        // An existing copy is reused without copying again or rescanning.
        if (isFileExist) {
            return dstFile.getAbsolutePath();
        }

        final String dstAbsPath = dstFile.getAbsolutePath();
        boolean isSuccess = copyFileTo(dstAbsPath, sourceFile);
        if (!isSuccess) {
            return "";
        }

        // The new copy is passed to the media scan helper before its path is returned.
        MediaFileUtils.scanMediaFile(dstAbsPath);
        return dstAbsPath;
    }

    public void saveImageFromUrl(String url, JsResponse response) {
        File dir = AppPaths.getCacheDir(activity);
        String dirPath = dir != null ? dir.getAbsolutePath() : null;
        // Saving fails at once when external storage is not mounted.
        boolean isSDCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!isSDCardExist) {
            reportSaveFailed(response);
            return;
        }


        if (TextUtils.isEmpty(url)) {
            reportSaveFailed(response);
            return;
        }

        boolean isRemote = false;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            isRemote = true;
        }

        // Remote URLs get a stable name from their MD5, so repeated saves can reuse the cached
        // download; local data gets a fresh time-based name.
        final String fileName = isRemote ? EncodeUtils.md5(url) : createImageFileName();
        if (TextUtils.isEmpty(fileName)) {
            reportSaveFailed(response);
            return;
        }

        // A final copy of the flag is needed because isRemote is reassigned and cannot be captured
        // by the anonymous subscriber.
        final boolean remote = isRemote;

        RxUtils.subscribe(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(@NotNull ObservableEmitter<String> e) throws Exception {
                // The cache path is built from the cache directory and the file name; when that
                // file already exists the download is skipped.
                String filePath = dirPath + fileName;
                File file = new File(filePath);
                String dstAbsPath = null;
                try {

                    if (remote) {
                        if (!file.exists()) {
                            file = com.bumptech.glide.i_2.x(activity)
                                    .y(url)
                                    .g0(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                        }

                        if (file != null && file.exists()) {
                            dstAbsPath = saveToGallery(file);
                        }

                    } else {
                        // For a data URL such as "data:image/png;base64,AAAA" only the part after
                        // "base64," is decoded; a string without the "data:" prefix is decoded
                        // whole.
                        String decodeUrl = url;
                        String ss = "data:";
                        if (url.startsWith(ss)) {
                            String[] urls = url.split("base64,");
                            if (urls.length > 1) {
                                decodeUrl = urls[1];
                            }
                        }
                        byte[] decode = null;
                        decode = Base64.decode(decodeUrl, Base64.DEFAULT);

                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        // The bitmap is written at quality 90 under the time-based name; the path
                        // counts only if it is non-empty and the file exists, and that file is
                        // then passed to the media scan helper.
                        String savedPath = ImageFileSaver.saveBitmap(fileName, 90, bitmap);
                        if (!TextUtils.isEmpty(savedPath) && new File(savedPath).exists()) {
                            dstAbsPath = savedPath;
                            MediaFileUtils.scanMediaFile(savedPath);
                        }
                    }

                } catch (OutOfMemoryError error) {
                    dstAbsPath = null;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Null is normalized to an empty string, which the consumer treats as failure.
                if (dstAbsPath == null) {
                    dstAbsPath = "";
                }

                e.onNext(dstAbsPath);
                e.onComplete();
            }
        }, new Consumer<String>() {
            @Override
            public void accept(@NotNull String s) throws Exception {
                if (!TextUtils.isEmpty(s)) {
                    reportSaveSuccess(response);
                } else {
                    reportSaveFailed(response);
                }

            }
        });
    }

    public SaveImageOperation(Activity activity, Object... param) {
        super(activity, param);
    }

    @Override
    public boolean needsRationale(String[] grantedPermissions) {
        // No rationale is ever shown before the storage permissions are requested.
        return false;
    }

    @Override
    public String[] requestPermission() {
        return new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android
                .Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private void reportSaveFailed(JsResponse response) {
        response.error(ResourceUtils.getString(R.string.js_save_failed));
    }

    private void reportSaveSuccess(JsResponse response) {
        response.success(null);
    }
}
