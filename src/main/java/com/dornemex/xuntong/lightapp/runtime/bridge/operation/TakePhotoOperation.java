/*
 * Starts the camera to save a photo under DCIM/Camera on external storage and, once the camera
 * returns successfully, sends that photo's resolved path in a QRAPIRequest on a background thread.
 * execute keeps the callback open, creates the target file and launches the capture;
 * onActivityResult reacts only to CAMERA_REQUEST with RESULT_OK and shows a loading dialog that
 * the request's success or failure listener dismisses. photoFile is the state shared between the
 * two calls.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.QRAPIRequest;

import app.util.DensityUtil;
import app.util.LoadingDialogs;
import app.util.ToastUtils;
import files.LightAppImageCopier;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakePhotoOperation extends BaseActivityOperation implements ActivityResultListener{

    public TakePhotoOperation(Activity activity, Object... args) {
        super(activity, args);
    }


    /**
     * Set by each execute and read by the background thread after the camera returns.
     */
    private File photoFile;

    private File createPhotoFile() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator);
        dir.mkdirs();
        return new File(dir, createFileName());
    }

    private String createFileName() {
        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        String filename = dateFormat.format(date) + ".jpg";
        return filename;
    }

    private Intent buildCameraIntent(Context context, File photoFile) {
        // When DensityUtil.Predicate() is false, a toast is shown and null is returned instead of
        // an intent.
        if (DensityUtil.Predicate()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to photoFile instead of returning
            // a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            intent.putExtra("return-data", false);
            return intent;
        } else {
            Toast.makeText(context, "没有sd卡", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        super.execute(request, response);
        // The result arrives in a later callback, so the page's callback must stay open past
        // execute.
        resultSender.setKeepCallback(true);
        photoFile = createPhotoFile();
        Intent intent = buildCameraIntent(activity, photoFile);
        try {
            activity.startActivityForResult(intent, RequestCodes.CAMERA_REQUEST);
        } catch (Exception e) {
            // No camera intent (no SD card) or none to open it: the page gets the failure.
            resultSender.replyFail(String.valueOf(e.getMessage()), false);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled captures do nothing.
        if (requestCode != RequestCodes.CAMERA_REQUEST || resultCode != Activity.RESULT_OK) {
            return false;
        }
        LoadingDialogs.getInstance().show(activity, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(photoFile == null) {
                    return;
                }
                // The absolute photo path is passed with the app id through
                // LightAppImageCopier.resolvePath, and its result is the path the request sends.
                String shortPhotoPath = LightAppImageCopier.resolvePath(photoFile.getAbsolutePath(), getAppId());

                QRAPIRequest request = new QRAPIRequest(new Response.ResponseListener<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        // The server's result string is shown to the user as a toast.
                        ToastUtils.showToast(activity, result);
                        LoadingDialogs.getInstance().dismiss();
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        LoadingDialogs.getInstance().dismiss();
                    }
                });
                request.setPhotoPath(shortPhotoPath);
                NetManager.getInstance().sendRequest(request);
            }
        }).start();
        return false;
    }
}
