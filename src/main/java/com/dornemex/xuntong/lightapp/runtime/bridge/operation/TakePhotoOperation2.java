/*
 * Captures the target view as an image, opens it in the image editor and returns the edited file
 * to the page as a localId. execute starts an Rx job that saves the view to a temporary PNG and
 * pairs it with an output path; transferPhoto launches the editor with request code 37, which
 * onActivityResult routes to onPhotoResult. The temporary path in tempPhotoPath lets both success
 * and failure paths delete the capture.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.FileTransferData;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalIdUtils;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.MediaFileUtils;
import com.galvonex.utils.RxUtils;

import app.util.ResourceUtils;

import app.camera.CameraLauncher;
import app.filemanager.WebViewKeys;
import ui.web.ActivityResultListener;

import io.reactivex.functions.Consumer;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import image.ImageFileSaver;
import utils.BitmapFileUtils;
import util.FileUtils2;

import io.reactivex.ObservableEmitter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 截取视图图片并进入图片编辑
 */
public class TakePhotoOperation2 extends BaseActivityOperation
        implements ActivityResultListener {

    /**
     * Set by capturePhoto and read later by cleanup and returnLocalId, after the editor returns.
     */
    private String tempPhotoPath;

    /**
     * 构建截图最终裁剪文件存储路径
     * @return
     */
    private String buildOutputPath() {
        // The edited file goes in the same web view image directory as the capture, under an edit
        // image name with the web view prefix added.
        String dirsPath = AppDirs.getUserImageWebViewPath(getBasePath());
        String imageName = MediaFileUtils.buildEditImageName(null);
        imageName = WebViewKeys.addWebViewPrefix(imageName);
        File output = new File(dirsPath, imageName);
        return output.getAbsolutePath();
    }


    /**
     * 处理图片编辑返回
     * @param resultCode
     * @param data
     */
    private void onPhotoResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri = (Uri) data.getParcelableExtra("IMAGE_URI");

            // The editor result counts only when it carries a URI with a path and a non-empty
            // IMAGE_SAVE_PATH; the file returned is the one at IMAGE_SAVE_PATH, not the URI.
            if (imageUri == null || TextUtils.isEmpty(imageUri.getPath())
                    || !data.hasExtra("IMAGE_SAVE_PATH")
                    || TextUtils.isEmpty(data.getStringExtra("IMAGE_SAVE_PATH"))) {
                cleanupTempPhoto();
                return;
            }

            String imagePath = data.getStringExtra("IMAGE_SAVE_PATH");

            File photo = new File(imagePath);
            if (!photo.exists()) {
                cleanupTempPhoto();
                return;
            }

            returnLocalId(photo);

        } else {
            cleanupTempPhoto();
        }
    }

    /**
     * 截取目标视图生成图片
     * @param emitter
     * @throws Exception
     */
    private void capturePhoto(ObservableEmitter<FileTransferData> emitter) throws Exception {
        FileTransferData fileTransfer = null;
        if (getTargetView() != null) {
            Bitmap bitmap = ImageFileSaver.captureView(getTargetView());
            // The PNG is named by the current time in milliseconds, and its path is stored before
            // saving so later cleanup can find it.
            String imageName = System.currentTimeMillis() + ".png";
            String inputPath = AppDirs.getUserImageWebViewPath(getBasePath()) + imageName;
            tempPhotoPath = inputPath;
            String outputPath = buildOutputPath();
            if (BitmapFileUtils.saveBitmap(bitmap, inputPath, Bitmap.CompressFormat.PNG, true)
                    && FileUtils2.exists(inputPath)) {
                fileTransfer = new FileTransferData(inputPath, outputPath);
            }
        }
        // With no target view or a failed save, a FileTransferData from the no-argument
        // constructor is emitted; transferPhoto treats empty paths as failure.
        if (fileTransfer == null) {
            fileTransfer = new FileTransferData();
        }
        emitter.onNext(fileTransfer);
        emitter.onComplete();
    }


    /**
     * 转到图片编辑页
     * @param fileTransfer
     * @throws Exception
     */
    private void transferPhoto(FileTransferData fileTransfer) throws Exception {
        if (fileTransfer == null || TextUtils.isEmpty(fileTransfer.inputFilePath) || TextUtils
                .isEmpty(fileTransfer.outputFilePath)) {
            cleanupTempPhoto();
            return;
        }
        // The last argument is the request code that onActivityResult matches to receive the
        // edited image.
        CameraLauncher.editImageAfterCheck(activity, fileTransfer.inputFilePath,
                fileTransfer.outputFilePath, 2, 37);
    }

    /**
     * 清理临时图片
     */
    private void cleanupTempPhoto() {
        // Deletes the temporary capture if present, then ends the request with an empty error
        // message.
        if (FileUtils2.exists(tempPhotoPath)) {
            FileUtils2.delete(tempPhotoPath);
        }
        ResultSender.error("");
    }

    /**
     * 返回照片的localId
     * @param photo
     */
    private void returnLocalId(File photo) {
        JSONObject json = new JSONObject();
        // The edited file's absolute path becomes the localId before the temporary capture is
        // removed.
        String localId = LocalIdUtils.toLocalId(photo.getAbsolutePath());
        try {
            json.put("localId", localId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (FileUtils2.exists(tempPhotoPath)) {
            FileUtils2.delete(tempPhotoPath);
        }
        ResultSender.success(json);
    }

    @Override
    public void execute(final JsRequest request, final JsResponse response) throws Exception {
        // The base class handles the request first; the callback is then kept open because the
        // answer arrives only after the editor returns.
        super.execute(request, response);
        response.setKeepCallback(true);
        if (request.getParams() == null) {
            response.error(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // Capture starts only when the target view is a View; an error thrown during capture or
        // launch goes to cleanupTempPhoto.
        if(getTargetView() instanceof View){
            RxUtils.<FileTransferData>subscribeWithError(emitter -> capturePhoto(emitter), fileTrans -> transferPhoto(fileTrans), new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    cleanupTempPhoto();
                }
            });
        }
    }

    TakePhotoOperation2(Activity activity, Object... param) {
        super(activity, param);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 37 is handled, and the method returns false in every case.
        switch (requestCode) {
            case 37:
                onPhotoResult(resultCode, data);
                break;
        }
        return false;
    }
}
