/*
 * Lets a web page pick a file through the system content picker and returns the result either to a
 * FileChooserCallback delegate or, as a Base64 JPEG, to the page itself. handleRequest requires
 * that delegate, keeps the callback open and launches ACTION_GET_CONTENT on the main thread.
 * onActivityResult routes each result by request code, and file, capture and gallery results may
 * lead on to a crop or photo filter screen whose result returns through the same method. The
 * cameraFile field carries the crop target between launching a crop and receiving its result, and
 * uploadAvatar is the shared end point that compresses and encodes the image.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.ImageUriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import async.AsyncRunner;
import chooser.FileChooserCallback;
import codec.Base64Utils;
import app.util.DensityUtil;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.UrlUtils2;
import files.LightAppImageCopier;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import log.Logger;
import ui.web.ActivityResultListener;

public class ImageChooserOperation extends BaseActivityOperation implements ActivityResultListener {
    /**
     * the file output to ,only used for confine the result file according to the
     * request code
     */
    private File cameraFile;

    /**
     * JSBridge FileChooser delegate
     */
    private FileChooserCallback fileChooserCallback;

    public ImageChooserOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    /**
     * Handles the crop screen's result: on RESULT_OK the image in cameraFile is encoded and
     * returned, while a cancelled crop or a missing cameraFile fails with an empty message.
     */
    private void onAvatarResult(int whichresult, Intent data) {
        if (whichresult == Activity.RESULT_OK) {
            if (cameraFile != null) {
                uploadAvatar(cameraFile);
            } else {
                resultSender.fail("");
            }
        } else {
            resultSender.fail("");
        }
    }

    @Override
    public void handleRequest(JsRequest request, JsResponse response) throws Exception {
        super.handleRequest(request, response);

        // find file chooser callback
        fileChooserCallback = (FileChooserCallback) findDelegate(FileChooserCallback.class);
        // Without the delegate there is nowhere to deliver chosen files, so the request is aborted
        // with an exception rather than a failure response.
        if (fileChooserCallback == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ResourceUtils.getString(R.string.not_support_use_by_iwebchromeclientfilechooser));
        }

        JSONObject params = request.getParams();
        if (params != null) {
            params.optString("type", "all");
        }
        // Kept open because the answer arrives later, from onActivityResult, after the picker
        // closes.
        response.setKeepCallback(true);

        // The picker activity is started from the main thread through runOnMainThread.
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                startGetContent(RequestCodes.FILE_CHOOSER_REQUEST);
            }
        });
    }

    /**
     * 压缩图片并以 Base64 返回给调用方
     *
     * @param file
     */
    private void uploadAvatar(File file) {
        // Works in two stages: doInBackground copies the file for this app through prepareImage,
        // then onSuccess resolves the copy's path, compresses it and sends {"fileExt": "jpg",
        // "fileData": Base64 bytes}. Any exception in onSuccess, and any background failure, ends
        // the request with an empty failure message.
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
            // Carries the prepared path from doInBackground to onSuccess, because the callback's
            // result argument is not used.
            private String resolvedPath;

            @Override
            public void onSuccess(String result) {
                String selectedFilePath = null;
                try {
                    selectedFilePath = LightAppImageCopier.getImagePath(resolvedPath, null);
                    byte[] compressedBitmap = ImageUitls.compressToBytes(selectedFilePath);

                    JSONObject json = new JSONObject();
                    json.put("fileExt", "jpg");
                    json.put("fileData", Base64Utils.encode(compressedBitmap));
                    resultSender.success(json);
                } catch (Exception e) {
                    Logger.info("WebActivity", "toJumpFetchAvatar:" + e.getMessage());
                    resultSender.fail("");
                }
            }

            @Override
            public void onFail(String result, AbsException exception) {
                resultSender.fail("");
            }

            @Override
            public void doInBackground(String result) throws AbsException {
                resolvedPath = LightAppImageCopier.prepareImage(file.getAbsolutePath(), getAppId());
            }
        });
    }

    private void startGetContent(int requestCode) {
        Intent fileintent = new Intent(Intent.ACTION_GET_CONTENT);
        fileintent.setType("*/*");
        fileintent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            activity.startActivityForResult(fileintent, requestCode);
        } catch (ActivityNotFoundException ex) {
            // no available app
            resultSender.fail("");
        }
    }

    /**
     * Builds a name from IMG_ plus the current date and time to the second, in the private image
     * folder, and lets getUniqueFile add a numeric suffix.
     */
    public static File createImageFile() {
        final long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String filename = dateFormat.format(date);
        return getUniqueFile(AppDirs.getPrivateImagePath(), filename, ".jpg");
    }

    /**
     * Tries the suffixes _0 to _99 and returns the first name that does not exist yet; for
     * example, if IMG_x_0.jpg exists, IMG_x_1.jpg is returned. When all 100 names exist, the loop
     * ends and returns the _99 name even though that file exists.
     */
    private static File getUniqueFile(String dir, String fileName, String ext) {
        File result = null;
        for (int i = 0; i < 100; i++) {
            String appendix = "_" + i;
            result = new File(dir, fileName + appendix + ext);
            if (!result.exists()) {
                return result;
            }
        }
        return result;
    }

    /**
     * Dispatches on the request code. It returns true only when it has just started a follow-up
     * crop or photo filter activity whose result comes back here, and false on every other path.
     */
    @Override
    public boolean onActivityResult(int requestCode, int whichresult, Intent data) {
        if (requestCode == RequestCodes.CAPTURE) {
            onCaptureResult(whichresult, data);
            return false;
        } else if (requestCode == RequestCodes.CAPTURE_CROP) {
            if (whichresult == Activity.RESULT_OK) {
                if (cameraFile != null) {
                    refreshMediaStore(cameraFile);
                    Intent intent;
                    if (Build.VERSION.SDK_INT > 23) {
                        Context applicationContext = activity.getApplicationContext();
                        Uri imgUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
                        intent = DensityUtil.buildCropIntent(applicationContext, cameraFile, imgUri, true);
                    } else {
                        // On older versions the capture is renamed to a .tmp file before a fresh
                        // cameraFile is created, so the crop reads from the .tmp file and writes
                        // to a new name.
                        File src = new File(cameraFile.getAbsolutePath() + ".tmp");
                        cameraFile.renameTo(src);
                        cameraFile = createImageFile();
                        Uri uri = ImageUriUtils.getFileUri(src);
                        intent = DensityUtil.buildCropIntent(activity, cameraFile, uri, true);
                    }
                    activity.startActivityForResult(intent, RequestCodes.CROP);
                    return true;
                } else {
                    // With no capture file to crop, the file chooser is told that nothing was
                    // chosen.
                    if (fileChooserCallback != null) {
                        fileChooserCallback.onFilesChosen(null, null);
                    }
                }
            }
            return false;
        } else if (requestCode == RequestCodes.FILE_CHOOSER) {
            return onFileChooserResult(whichresult, data);
        } else if (requestCode == RequestCodes.GALLERY) {
            return onGalleryResult(whichresult, data);
        } else if (requestCode == RequestCodes.PHOTO_FILTER) {
            onPhotoFilterResult(whichresult, data);
            return false;
        } else if (requestCode == RequestCodes.CROP) {
            onAvatarResult(whichresult, data);
            return false;
        }
        return false;
    }

    /**
     * Passes the file's absolute path to UrlUtils2.scanFile; a null file is skipped.
     */
    private void refreshMediaStore(File f) {
        if (f == null) {
            return;
        }
        UrlUtils2.scanFile(f.getAbsolutePath(), null);
    }

    /**
     * Only a RESULT_OK capture is handled. With an active file chooser, the capture is copied for
     * this app in the background and delivered as a single URI plus a one-element array; otherwise
     * it is encoded for the page through uploadAvatar.
     */
    private void onCaptureResult(int whichresult, Intent data) {
        if (whichresult == Activity.RESULT_OK) {
            refreshMediaStore(cameraFile);
            if (cameraFile != null) {
                if (fileChooserCallback != null && fileChooserCallback.isActive()) {
                    AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
                        private String resolvedPath;

                        @Override
                        public void onSuccess(String result) {
                            if (resolvedPath != null) {
                                File src = new File(resolvedPath);
                                Uri uri = ImageUriUtils.getFileUri(src);
                                Uri[] uris = new Uri[]{ImageUriUtils.getFileUri(src)};
                                fileChooserCallback.onFilesChosen(uri, uris);
                            }
                        }

                        @Override
                        public void onFail(String result, AbsException exception) {
                            // A background failure closes the pending choice with no files.
                            fileChooserCallback.onFilesChosen(null, null);
                        }

                        @Override
                        public void doInBackground(String result) throws AbsException {
                            resolvedPath = LightAppImageCopier.prepareImage(cameraFile.getAbsolutePath(), getAppId());
                        }
                    });
                } else {
                    uploadAvatar(cameraFile);
                }
            } else {
                // With no capture file, both the chooser and the page are told the request failed.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onFilesChosen(null, null);
                }
                resultSender.fail("");
            }
        }
    }

    /**
     * A picked gallery image is cropped into a freshly created cameraFile, which onAvatarResult
     * later encodes; a cancelled pick fails the request.
     */
    private boolean onGalleryResult(int whichresult, Intent data) {
        if (whichresult == Activity.RESULT_OK) {
            cameraFile = createImageFile();
            Uri uri = data.getData();

            Intent intent = DensityUtil.buildCropIntent(activity, cameraFile, uri, false);
            activity.startActivityForResult(intent, RequestCodes.CROP);
            return true;
        } else {
            resultSender.fail("");
        }
        return false;
    }

    /**
     * Turns the picked URI into a file path, and a blank path ends here with no reply. With an
     * active chooser, the file is copied for this app and delivered as a file URI. Otherwise it
     * goes to the photo filter screen and true is returned, since that result comes back as
     * PHOTO_FILTER.
     */
    private boolean onFileChooserResult(int whichresult, Intent data) {
        if (whichresult == Activity.RESULT_OK) {
            Uri uri = data.getData();
            final String path = DensityUtil.getPathFromUri(activity, uri);
            if (StringUtils3.isNotBlank(path)) {
                if (fileChooserCallback != null && fileChooserCallback.isActive()) {
                    AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
                        private String resolvedPath;

                        @Override
                        public void onSuccess(String result) {
                            if (resolvedPath != null) {
                                File src = new File(resolvedPath);
                                Uri uri = ImageUriUtils.getFileUri(src);
                                Uri[] uris = new Uri[]{ImageUriUtils.getFileUri(src)};
                                fileChooserCallback.onFilesChosen(uri, uris);
                            }
                        }

                        @Override
                        public void onFail(String result, AbsException exception) {
                            fileChooserCallback.onFilesChosen(null, null);
                        }

                        @Override
                        public void doInBackground(String result) throws AbsException {
                            resolvedPath = LightAppImageCopier.prepareImage(path, getAppId());
                        }
                    });
                } else {
                    openPhotoFilter(activity, path);
                    return true;
                }
            }
        } else {
            resultSender.fail("");
        }
        return false;
    }

    /**
     * 跳转到照片处理界面
     *
     * @param activity
     * @param path
     */
    private void openPhotoFilter(Activity activity, String path) {
        // Sends a one-item list whose ImageUrl uses the path as both URL and thumbnail and carries
        // the rotation degree read from the file. The list travels under the "sl" extra.
        ArrayList<StatusAttachment> list = new ArrayList<>();
        int digree = UrlUtils2.readRotationDegree(path);
        ImageUrl iu = new ImageUrl(path);
        iu.setThumbUrl(path);
        iu.setRotateDegree(digree);
        list.add(iu);

        Intent i = new Intent();
        i.setClass(activity, PhotoFilterActivity.class);
        i.putExtra("sl", list);

        activity.startActivityForResult(i, RequestCodes.PHOTO_FILTER);
    }

    private void onPhotoFilterResult(int whichresult, Intent intent) {
        if (Activity.RESULT_OK == whichresult) {
            // The result list is read back under the same "sl" key. A non-OK result or an empty
            // list sends nothing.
            ArrayList<StatusAttachment> results = (ArrayList<StatusAttachment>) intent.getSerializableExtra("sl");
            if (results != null && results.size() > 0) {
                // Only the first item is used, and its thumbnail URL is taken as the path of the
                // image to encode.
                ImageUrl result = (ImageUrl) results.get(0);
                String path = result.getThumbUrl();

                File file = null;
                if (StringUtils3.isNotBlank(path)) {
                    file = new File(path);
                }

                if (file != null) {
                    uploadAvatar(file);
                } else {
                    resultSender.fail("");
                }
            }
        }
    }
}
