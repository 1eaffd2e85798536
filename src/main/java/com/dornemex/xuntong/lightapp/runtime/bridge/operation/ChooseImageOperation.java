/*
 * Handles a JS bridge request for images. handle stores the options in fields, then on the UI
 * thread opens the camera, the media picker, or a dialog offering both, each with a request code
 * that onActivityResult later routes to one handler. Images that are not cropped are compressed on
 * a background task (camera shots with the watermark), copied into the image cache dir under their
 * local id, and returned as {localId}. Cropped flows first pass the file through the image editor
 * and answer from REQUEST_CROP_RESULT. Multi-select returns {localIds}. The result handlers read
 * the fields that handle set, so those fields must still hold this request's values when the
 * result arrives.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.Me;
import org.apache.commons.io.FileUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalIdUtils;
import com.galvonex.care.service.ICareService;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.MediaFileUtils;

import app.filemanager.WebViewKeys;
import app.util.DensityUtil;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.WatermarkParams;
import app.camera.CameraLauncher;
import async.AsyncRunner;
import app.util.DateFormats;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;
import time.AppTimeManager;
import picker.PickerBuilder;
import util.FileUtils2;
import timeutil.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImageOperation extends BaseActivityOperation implements ActivityResultListener {
    /**
     * Each code reaches one handler in onActivityResult. CAMERA_CAPTURE compresses a plain shot.
     * CAMERA_CROP and PHOTO_PICK open the image editor. PHOTO_CROP only compresses one picked
     * image. CROP_RESULT answers with the edited file. THUMB_PICK answers with a thumbnail path.
     * Follow the handler each code reaches, not its name: PHOTO_CROP never crops.
     */
    private static final int REQUEST_ALBUM_PICK = RequestCodes.ALBUM_PICK + 100;
    private static final int REQUEST_CAMERA_CROP = RequestCodes.CAMERA_CROP + 100; //相机后剪切
    private static final int REQUEST_CAMERA_CAPTURE = RequestCodes.CAMERA_CAPTURE + 100; //拍照
    private static final int REQUEST_PHOTO_PICK = RequestCodes.PHOTO_PICK + 100; //相册
    private static final int REQUEST_PHOTO_CROP = RequestCodes.PHOTO_CROP + 100;
    private static final int REQUEST_THUMB_PICK = RequestCodes.THUMB_PICK + 100;
    private static final int REQUEST_CROP_RESULT = RequestCodes.CROP_RESULT + 100; //相机或者相册选择，得到结果后认为裁剪
    /**
     * Set by startCamera before the camera launches and read back by both camera result handlers.
     */
    private File cameraFile;

    /*
     * 水印
     */
    private WatermarkParams watermark;
    /*
     * 是否裁剪
     */
    private boolean needCut = false;

    /*
     * 是否多选
     */
    private boolean isMulti = false;

    /*
     * 最大可选数量
     */
    private int maxSelectCount = 9;

    /*
     * 是否展示原图按钮
     */
    private boolean showOrigin = true;

    ChooseImageOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    /**
     * Used when one picked image must be cropped. The first entry's path goes to the image editor
     * in mode 0, writing to a fresh cache path, and the edit comes back as REQUEST_CROP_RESULT.
     * Returns true for any OK result.
     */
    private boolean handleSingleMediaResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            File file = null;
            // Picker results arrive as a serialized BMediaFile list under EXTRA_MEDIA_PICK_DATA;
            // only the first entry is used.
            List<BMediaFile> list = (List<BMediaFile>) ResourceUtils.cast(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA"));
            if (!ResourceUtils.isEmpty(list)) {
                file = new File(list.get(0).getPath());
            }
            if (file != null && file.exists()) {
                CameraLauncher.startImageEdit(activity, file.getAbsolutePath(), getCacheFilePath(), 0, REQUEST_CROP_RESULT);
            }
            return true;
        } else {
            jsResponse.fail("");
        }
        return false;
    }

    /**
     * The current time from AppTimeManager, formatted with TIME_PATTERN and followed by the time
     * label in full-width parentheses.
     */
    private String getWatermarkTime() {
        String s1 = DateFormats.format(new Date(AppTimeManager.getInstance().currentTime()), DateFormats.TIME_PATTERN);
        String s2 = "（" + TimeUtils.getTimeLabel() + "）";
        return s1 + s2;
    }

    /**
     * Returns a new absolute path in the image cache dir, named from MediaFileUtils.buildImageName
     * passed through toImageName; it serves as the editor's output file.
     */
    private String getCacheFilePath() {
        String cacheDir = AppDirs.getImageCacheDir();
        String fileName = WebViewKeys.toImageName(MediaFileUtils.buildImageName(null));
        File cameraCache = new File(cacheDir, fileName);
        return cameraCache.getAbsolutePath();
    }

    /**
     * Used when one picked image is not cropped. On a background task the path is compressed into
     * this app's web image dir, and the local id is taken from the compressed path. The file is
     * then copied into the image cache dir under that id before {localId} is sent. Always returns
     * false.
     */
    private boolean handleMultiMediaResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String sourcePath = null;
            List<BMediaFile> list = (List<BMediaFile>) ResourceUtils.cast(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA"));
            if (!ResourceUtils.isEmpty(list)) {
                sourcePath = list.get(0).getPath();
            }
            if (StringUtils3.isNotEmpty(sourcePath)) {
                String finalSourcePath = sourcePath;
                AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
                    private String localId;

                    @Override
                    public void doInBackground(String p) throws AbsException {
                        String resourceImageOutputPath = AppDirs.getUserImageWebViewPath(getAppId());
                        String cacheDir = AppDirs.getImageCacheDir();
                        String path = WebViewKeys.saveCompressWebImageFile(finalSourcePath, resourceImageOutputPath);
                        File cacheFile = new File(path);
                        // 设置localId
                        localId = LocalIdUtils.toLocalId(path);
                        // 文件放入缓存图片目录
                        File cameraCache = new File(cacheDir, localId);
                        try {
                            FileUtils.copyFile(cacheFile, cameraCache);
                        } catch (Exception e) {
                            // A failed copy is reported from the background task and localId is
                            // cleared, so onSuccess sends nothing more.
                            localId = null;
                            jsResponse.fail(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(String p) {
                        if (localId != null) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("localId", localId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsResponse.success(result);
                        }
                    }

                    @Override
                    public void onError(String p, AbsException e) {
                        jsResponse.fail(e.getMessage());
                    }
                });
            }
        } else {
            jsResponse.fail("");
        }
        return false;
    }

    private void startCamera(int requestCode) {
        cameraFile = createImageFile();
        DensityUtil.startCamera(activity, requestCode, cameraFile);
    }

    /**
     * requestCode is REQUEST_ALBUM_PICK when no crop is wanted and REQUEST_CAMERA_CROP otherwise.
     * Without crop, the camera goes to CAMERA_CAPTURE and the album to PHOTO_CROP, which only
     * compresses. With crop, they go to CAMERA_CROP and PHOTO_PICK, which use the editor.
     * Cancelling the dialog fails with js_bridge_1.
     */
    private void showChooseDialog(final int requestCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                jsResponse.fail(ResourceUtils.getString(R.string.js_bridge_1));
            }
        });
        final String[] items = {ResourceUtils.getString(R.string.multexpression_item_camera), ResourceUtils.getString(R.string.contact_choose_picture)};
        builder.setTitle(ResourceUtils.getString(R.string.ext_173)).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://拍照
                        startCamera(requestCode == REQUEST_ALBUM_PICK ? REQUEST_CAMERA_CAPTURE : REQUEST_CAMERA_CROP);
                        break;
                    case 1://选择相册
                        if (isMulti) {
                            // Multi-select ignores the crop choice and returns through MULTI_PICK.
                            // filter receives true only when no watermark was requested.
                            PickerBuilder.with(activity).maxCount(maxSelectCount).filter(watermark == null).showOrigin(showOrigin).onlyImage(true).startForResult(RequestCodes.MULTI_PICK);
                        } else {
                            PickerBuilder.with(activity).single(true).filter(watermark == null).onlyImage(true).startForResult(requestCode == REQUEST_ALBUM_PICK ? REQUEST_PHOTO_CROP : REQUEST_PHOTO_PICK);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        ICareService.Companion.getInstance().assistAlertDialog(builder.show());
    }

    /**
     * Succeeds only when the result is OK, IMAGE_URI has a non-empty path, and IMAGE_SAVE_PATH
     * names an existing file. Every other case fails with an empty message.
     */
    private void handleCropResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri fileUri = data
                    .getParcelableExtra("IMAGE_URI");
            if (fileUri != null && !TextUtils.isEmpty(fileUri.getPath())
                    && data.hasExtra("IMAGE_SAVE_PATH")) {
                if (!TextUtils.isEmpty(data
                        .getStringExtra("IMAGE_SAVE_PATH"))) {
                    String path = data
                            .getStringExtra("IMAGE_SAVE_PATH");
                    File f = new File(path);
                    if (f.exists()) {
                        callbackLocalId(f);
                        return;
                    }
                }
            }
        }
        jsResponse.fail("");
    }

    /**
     * Picked paths are processed in order on a background task and the collected ids are sent as
     * {localIds}. An empty pick list still succeeds with an empty array.
     */
    private void handlePickedListResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<String> paths = new ArrayList<>();
            boolean openOrigin = data.getBooleanExtra("EXTRA_OPEN_ORIGIN", false);
            List<BMediaFile> list = (List<BMediaFile>) ResourceUtils.cast(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA"));
            if (!ResourceUtils.isEmpty(list)) {
                for (BMediaFile item : list) {
                    paths.add(item.getPath());
                }
            }

            AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
                private List<String> localIds = new ArrayList<>();
                private Exception copyError;

                @Override
                public void doInBackground(String p) throws AbsException {
                    for (String item : paths) {
                        String resourceImageOutputPath = AppDirs.getUserImageWebViewPath(getAppId());
                        String cacheDir = AppDirs.getImageCacheDir();
                        String path;
                        // 未选原图或文件超过 10MB 时压缩
                        if(!openOrigin || FileUtils2.getFileSize(item) > 10485760L){
                            path = WebViewKeys.saveCompressWebImageFile(item, resourceImageOutputPath);
                        }else{
                            path = item;
                        }

                        File cacheFile = new File(path);
                        // 设置localId
                        String id = WebViewKeys.toImageName(LocalIdUtils.toLocalId(path));
                        // 文件放入缓存图片目录
                        File cameraCache = new File(cacheDir, id);
                        try {
                            FileUtils.copyFile(cacheFile, cameraCache);
                            localIds.add(id);
                        } catch (Exception e) {
                            // The first failed copy stops the loop. onSuccess then fails with that
                            // message and drops any ids already collected.
                            copyError = e;
                            break;
                        }
                    }
                }

                @Override
                public void onSuccess(String p) {
                    if (copyError != null) {
                        jsResponse.fail(copyError.getMessage());
                        return;
                    }
                    JSONObject ids = new JSONObject();
                    JSONArray array = new JSONArray();
                    try {
                        for (String localId : localIds) {
                            array.put(localId);
                        }
                        ids.put("localIds", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsResponse.success(ids);
                }

                @Override
                public void onError(String p, AbsException e) {
                    jsResponse.fail(e.getMessage());
                }
            });


        } else {
            jsResponse.fail("");
        }
    }

    /**
     * Answers with the thumbnail path of the first ImageUrl in the sl extra, without copying it;
     * an empty path fails.
     */
    private void handleThumbResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            ArrayList<ImageUrl> imagePathList = (ArrayList<ImageUrl>) ResourceUtils.cast(data
                    .getSerializableExtra("sl"));
            if (imagePathList != null && imagePathList.size() > 0) {
                String path = imagePathList.get(0).getThumbUrl();
                File file = null;
                if (StringUtils3.isNotEmpty(path)) {
                    file = new File(path);
                }
                if (file != null) {
                    callbackLocalId(file);
                } else {
                    jsResponse.fail("");
                }
            }
        }
    }

    /**
     * applyWatermark runs with null params here. Then compressWithWatermark writes the shot, with
     * the request's watermark, into the web image dir. The result is cached and returned as
     * {localId}, as in the single-pick flow.
     */
    private void handleCameraResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            applyWatermark(cameraFile, false);
            if (cameraFile != null) {
                AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
                    private String localId;

                    @Override
                    public void doInBackground(String p) throws AbsException {
                        String resourceImageOutputPath = AppDirs.getUserImageWebViewPath(getAppId());
                        String cacheDir = AppDirs.getImageCacheDir();

                        String path = WebViewKeys.compressWithWatermark(cameraFile.getAbsolutePath(), resourceImageOutputPath, watermark);
                        File cacheFile = new File(path);
                        // 设置localId
                        localId = LocalIdUtils.toLocalId(path);
                        // 文件放入缓存图片目录
                        File cameraCache = new File(cacheDir, localId);
                        try {
                            FileUtils.copyFile(cacheFile, cameraCache);
                        } catch (Exception e) {
                            localId = null;
                            jsResponse.fail(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(String p) {
                        if (localId != null) {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("localId", localId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsResponse.success(result);
                        }
                    }

                    @Override
                    public void onError(String p, AbsException e) {
                        jsResponse.fail(e.getMessage());
                    }
                });
            } else {
                jsResponse.fail("");
            }
        } else {
            jsResponse.fail("");
        }
    }

    /**
     * The watermark is stamped with the request's params, then the editor opens in mode 1 with a
     * fresh output path. A cancelled shot or a missing cameraFile fails with an empty message.
     */
    private boolean handleCameraCropResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK && cameraFile != null) {
            applyWatermark(cameraFile, true);
            CameraLauncher.startImageEdit(activity, cameraFile.getAbsolutePath(), getCacheFilePath(), 1, REQUEST_CROP_RESULT);
            return true;
        } else {
            jsResponse.fail("");
            return false;
        }
    }

    /**
     * The local id is built from the file's own absolute path; nothing is copied to the cache dir.
     */
    private void callbackLocalId(File file) {
        final JSONObject result = new JSONObject();
        final String localId = LocalIdUtils.toLocalId(file.getAbsolutePath());
        try {
            result.put("localId", localId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsResponse.success(result);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        super.handle(request, response);
        jsResponse.setAsync(true);
        String type = "all";
        final JSONObject requestJson = request.getParams();
        if (requestJson != null) {
            type = requestJson.optString("type", "all");
            needCut = requestJson.optBoolean("needCut", false);
            isMulti = requestJson.optBoolean("isMulti", false);
            maxSelectCount = requestJson.optInt("maxSelectCount", 9);
            showOrigin = requestJson.optBoolean("showOrigin", true);
            // A watermark object turns watermarking on. A missing time defaults to
            // getWatermarkTime and a missing userName to the current user's name. Without the
            // object, the watermark field keeps whatever it held.
            JSONObject watermarkJson = requestJson.optJSONObject("watermark");
            if (watermarkJson != null) {
                watermark = new WatermarkParams();
                watermark.setAddress(watermarkJson.optString("address"));
                String time = watermarkJson.optString("time");
                String userName = watermarkJson.optString("userName");
                if (TextUtils.isEmpty(time)) {
                    time = getWatermarkTime();
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = Me.get().name;
                }
                watermark.setTime(time);
                watermark.setUserName(userName);
            }
        }
        response.setAsync(true);
        final String mode = type;
        runOnUi(new Runnable() {

            @Override
            public void run() {
                int requestCode;
                // Modes compare without case. all and any unrecognised type both show the chooser
                // dialog.
                if ("all".equalsIgnoreCase(mode)) {
                    requestCode = needCut ? REQUEST_CAMERA_CROP : REQUEST_ALBUM_PICK;
                    showChooseDialog(requestCode);
                } else if ("camera".equalsIgnoreCase(mode)) {
                    requestCode = needCut ? REQUEST_CAMERA_CROP : REQUEST_CAMERA_CAPTURE;
                    startCamera(requestCode);
                } else if ("photo".equalsIgnoreCase(mode)) {
                    if (isMulti) {
                        PickerBuilder.with(activity).maxCount(maxSelectCount).filter(watermark == null).showOrigin(showOrigin).onlyImage(true).startForResult(RequestCodes.MULTI_PICK);
                    } else {
                        // Here needCut selects PHOTO_PICK, which leads to the editor, and no crop
                        // selects PHOTO_CROP, which only compresses.
                        PickerBuilder.with(activity).single(true).filter(watermark == null).mediaType(0).onlyImage(true).startForResult(needCut ? REQUEST_PHOTO_PICK : REQUEST_PHOTO_CROP);
                    }
                } else {
                    requestCode = needCut ? REQUEST_CAMERA_CROP : REQUEST_ALBUM_PICK;
                    showChooseDialog(requestCode);
                }
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA_CAPTURE) { //拍照
            handleCameraResult(resultCode);
        } else if (requestCode == REQUEST_CAMERA_CROP) {    //拍照剪切
            return handleCameraCropResult(resultCode);
        } else if (requestCode == REQUEST_PHOTO_CROP) { //图库选择图片
            return handleMultiMediaResult(resultCode, data);
        } else if (requestCode == REQUEST_PHOTO_PICK) { // 图库选择照片
            return handleSingleMediaResult(resultCode, data);
        } else if (requestCode == REQUEST_THUMB_PICK) {
            handleThumbResult(resultCode, data);
        } else if (requestCode == REQUEST_CROP_RESULT) {    //规定剪切后的返回
            handleCropResult(resultCode, data);
        } else if (requestCode == RequestCodes.MULTI_PICK) {
            handlePickedListResult(resultCode, data);
        }
        return false;
    }

    /**
     * Builds IMG_yyyyMMdd_HHmmss_N.jpg in the image cache dir, trying N from 0 to 99 and keeping
     * the first name that does not exist; for example, a second shot in the same second gets _1.
     * If all 100 exist, the existing _99 file is returned. No file is created here.
     */
    public File createImageFile() {

        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());

        String path = AppDirs.getImageCacheDir();
        File cameraFile = null;
        for (int i = 0; i < 100; i++) {
            String str = "_" + i;
            String date = format.format(now) + str;
            cameraFile = new File(path, date + ".jpg");
            if (!cameraFile.exists()) {
                break;
            }
        }
        return cameraFile;
    }

    /**
     * Null files are skipped. When needLocation is false the params passed are null, so only the
     * crop flow passes the request's watermark.
     */
    private void applyWatermark(File targetFile, boolean needLocation) {
        if (targetFile == null) {
            return;
        }
        WebViewKeys.addWatermark(targetFile.getAbsolutePath(), null, needLocation ? watermark : null);
    }
}
