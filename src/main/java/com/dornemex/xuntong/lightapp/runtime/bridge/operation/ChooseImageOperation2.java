/*
 * Lets a web page pick one image, from the camera or the album, and receive it back as Base64
 * data. execute shows a two-item dialog on the UI thread. The camera choice takes a photo into
 * cameraFile and then starts a crop activity, and the cropped file is uploaded; the album choice
 * uploads the picked file directly. onActivityResult routes each returning request code to its
 * handler. Each path that ends with an image calls uploadImageFile, which copies, compresses and
 * encodes it off the UI thread before replying.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.HBIS.yzj.R;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.care.service.ICareService;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.ImageUriUtils;

import app.util.DensityUtil;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.UrlUtils2;

import ui.web.ActivityResultListener;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import picker.PickerBuilder;

import async.AsyncRunner;
import files.LightAppImageCopier;
import log.Logger;
import codec.Base64Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChooseImageOperation2 extends BaseActivityOperation implements ActivityResultListener {

    /**
     * Target of the current camera capture. startCamera sets it, onCropResult replaces it with a
     * new file on SDK 23 and below, and the result handlers read it after the activity returns.
     */
    private File cameraFile;

    private File createImageFile() {
        Date now = new Date(System.currentTimeMillis());

        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String dir = AppDirs.getImageDir();
        File file = null;
        // Candidate names follow IMG_<yyyyMMdd>_<HHmmss>_<i>.jpg with one shared timestamp, trying
        // i from 0 to 99 and stopping at the first name that does not exist. If all 100 exist, the
        // _99 file is returned anyway.
        for (int i = 0; i < 100; i++) {
            String suffix = "_" + i;
            file = new File(dir, format.format(now) + suffix + ".jpg");
            if (!file.exists())
                break;
        }
        return file;
    }

    /**
     * Handles the return of the crop activity (CROP_IMAGE): on OK the file currently named by
     * cameraFile is uploaded, and a cancel or a null file fails the request with an empty message.
     */
    private void onCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (cameraFile != null) {
                uploadImageFile(cameraFile);
            } else {
                jsResponse.fail("");
            }
        } else {
            jsResponse.fail("");
        }
    }

    /**
     * Only the first entry of the picker's list is used; the picker is started with a max count of
     * 1. A non-OK result, missing extra, empty list or empty path all fall through to the single
     * fail call at the end.
     */
    private void onAlbumResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("EXTRA_MEDIA_PICK_DATA")) {
                List<BMediaFile> list = (List<BMediaFile>) ResourceUtils.cast(
                        data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA"));
                if (list != null && list.size() > 0) {
                    BMediaFile bMediaFile = list.get(0);
                    String mediaFile = bMediaFile.getPath();
                    if (StringUtils3.isNotEmpty(mediaFile)) {
                        uploadImageFile(new File(mediaFile));
                        return;
                    }
                }
            }
        }

        jsResponse.fail("");
    }

    /**
     * cameraFile must be assigned before the camera starts, because the result handlers receive
     * only the request code and read the file from this field.
     */
    private void startCamera(final int requestCode) {
        cameraFile = createImageFile();
        DensityUtil.startCamera(activity, requestCode, cameraFile);
    }

    private void showPickerDialog(final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String[] items = {ResourceUtils.getString(R.string.multexpression_item_camera), ResourceUtils.getString(R.string.contact_choose_picture)};
        builder.setTitle(ResourceUtils.getString(R.string.ext_173)).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // execute always passes PICK_IMAGE_CROP, so here the camera branch uses
                        // TAKE_PHOTO_CROP and the photo goes through cropping; TAKE_PHOTO is
                        // chosen only for PICK_IMAGE.
                        startCamera(requestCode == RequestCodes.PICK_IMAGE ? RequestCodes.TAKE_PHOTO : RequestCodes.TAKE_PHOTO_CROP);
                        break;
                    case 1:
                        PickerBuilder.from(activity).setMaxCount(1).single(true).start(RequestCodes.PICK_ALBUM);
                        break;
                    default:
                        break;
                }
            }
        });

        ICareService service = ICareService.Companion.getInstance();
        AlertDialog dlg = builder.show();
        service.assistAlertDialog(dlg);
    }


    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        super.execute(request, response);
        // Async because the reply comes from onActivityResult later; the dialog is built on the UI
        // thread through runOnUiThread.
        response.setAsync(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPickerDialog(RequestCodes.PICK_IMAGE_CROP);
            }
        });
    }

    /**
     * Path for TAKE_PHOTO: the photo is registered with the media scanner and uploaded without
     * cropping.
     */
    private void onTakePhotoResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            scanMediaFile(cameraFile);
            if (cameraFile != null) {
                uploadImageFile(cameraFile);
            } else {
                jsResponse.fail("");
            }
        }
    }

    /**
     * Path for TAKE_PHOTO_CROP: after a successful capture it starts the crop activity under
     * CROP_IMAGE, whose result goes to onCameraResult. A non-OK capture fails the request.
     */
    private void onCropResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (cameraFile != null) {
                scanMediaFile(cameraFile);
                Intent intent;
                // Above API 23 the photo is passed as a content URI from the app FileProvider. On
                // 23 and below it is renamed to <name>.tmp and cameraFile is pointed at a freshly
                // created name, so the crop gets a file URI of the .tmp copy while cameraFile
                // names a different path.
                if (Build.VERSION.SDK_INT > 23) {
                    intent = DensityUtil.buildCropIntent(activity.getApplicationContext(),cameraFile,
                            FileProvider.getUriForFile(activity,
                                    "com.HBIS.yzj.fileprovider",
                                    cameraFile),
                            true);
                } else {
                    File tmp = new File(cameraFile.getAbsolutePath() + ".tmp");
                    cameraFile.renameTo(tmp);
                    cameraFile = createImageFile();
                    intent = DensityUtil.buildCropIntent(activity,cameraFile,
                            ImageUriUtils.getFileUri(tmp), true);
                }
                activity.startActivityForResult(intent, RequestCodes.CROP_IMAGE);
            }
        } else {
            jsResponse.fail("");
        }
    }

    public ChooseImageOperation2(Activity activity, Object... modules) {
        super(activity, modules);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the camera flow the codes arrive in the order TAKE_PHOTO_CROP, then CROP_IMAGE. The
        // method returns true for every code, including ones it does not handle.
        if (requestCode == RequestCodes.TAKE_PHOTO) {
            onTakePhotoResult(resultCode, data);
        } else if (requestCode == RequestCodes.TAKE_PHOTO_CROP) {
            onCropResult(resultCode, data);
        } else if (requestCode == RequestCodes.PICK_ALBUM) {
            onAlbumResult(resultCode, data);
        } else if(requestCode == RequestCodes.CROP_IMAGE) {
            onCameraResult(resultCode, data);
        }
        return true;
    }

    /**
     * A null file is ignored, so onTakePhotoResult can call this before its own null check.
     */
    private void scanMediaFile(File file) {
        if (file == null) {
            return;
        }

        UrlUtils2.scanFile(file.getAbsolutePath(), null);
    }

    private void uploadImageFile(final File file) {
        // doInBackground copies the file to the cache and stores the path in filePath; onSuccess
        // then compresses that copy and Base64-encodes it. An exception in onSuccess is logged
        // and the request is failed.
        AsyncRunner.run(null,
                new AsyncRunner.AsyncCallback<String>() {
                    // Holds the cache copy for onSuccess; each upload creates a new callback, so
                    // this value belongs to one run.
                    private String filePath;

                    @Override
                    public void onSuccess(String from) {
                        try {
                            String compressFilePath = ImageUitls.compress(LightAppImageCopier.resolve(filePath, null));
                            String s64 = Base64Utils.encodeFile(compressFilePath);

                            JSONObject data = new JSONObject();
                            // fileExt is the fixed string jpg for camera and album images alike.
                            data.put("fileExt", "jpg");
                            data.put("fileData", s64);

                            jsResponse.success(data);
                        } catch (Exception e) {
                            Logger.i("WebActivity", "toJumpFetchAvatar:" + e.getMessage());
                            jsResponse.fail("");
                        }
                    }

                    @Override
                    public void onFail(String from, AbsException e) {
                        jsResponse.fail("");
                    }

                    @Override
                    public void doInBackground(String from) throws AbsException {
                        filePath = LightAppImageCopier.copyToCache(file.getAbsolutePath(), getImageConfig());
                    }
                });
    }

}
