/*
 * Lets a web page pick several images, uploads them, and returns their download URLs. handle
 * starts the media picker on the UI thread, under RequestCodes.MULTI_PHOTO_PICK, with a limit of
 * maxSelectCount. onActivityResult collects the picked paths and shows a loading dialog. It
 * uploads the paths as they are when the original-image flag is set; otherwise it first copies
 * each image to a local path in the background. The FileUploadModel reports through
 * onUploadSuccess or onFail; both close the loading dialog and reply through resultSender.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.model.FileUploadModel;
import com.dornemex.xuntong.lightapp.runtime.jsparams.SelectPhotosParams;
import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import util.GsonHolder;
import async.AsyncRunner;
import files.LightAppImageCopier;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import log.Logger;
import picker.PickerBuilder;
import ui.web.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiPhotoPickOperation extends BaseActivityOperation implements
        ActivityResultListener, FileUploadModel.UploadListener {
    /**
     * One uploader per operation, wired to this listener in the constructor so that every upload
     * reports back here.
     */
    private FileUploadModel uploader = new FileUploadModel();

    /* package */ MultiPhotoPickOperation(Activity activity, Object... args) {
        super(activity, args);
        uploader.setListener(this);

    }

    @Override
    public void handle(JsRequest request, final JsResponse response) throws Exception {
        super.handle(request, response);
        JSONObject params = request.getParams();
        // Marked async before validation, so the missing-params reply below goes out through the
        // response itself.
        resultSender.setAsync(true);
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.setCode(1);
            response.send();
            return;
        }

        // When maxSelectCount is left out, up to 9 images can be picked.
        final int maxCount = params.optInt("maxSelectCount", 9);


        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PickerBuilder.with(activity)
                .maxCount(maxCount)
                .start(RequestCodes.MULTI_PHOTO_PICK);
            }
        });

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for MULTI_PHOTO_PICK counts as a selection; any other combination,
        // including a different request code, is answered as a cancel with code 14401.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodes.MULTI_PHOTO_PICK) {
            // 正确选择
            List<String> dataList = new ArrayList<>();

            // This flag chooses between uploading the originals directly and copying them to local
            // paths first.
            boolean isOriginalPic = data.getBooleanExtra("EXTRA_OPEN_ORIGIN", false);

            List<BMediaFile> pathList = ResourceUtils.castList(data.getSerializableExtra("EXTRA_MEDIA_PICK_DATA"));
            for (BMediaFile path : pathList) {
                dataList.add(path.getPath());
            }

            // An empty pick list fails with code 14402 and no dialog is shown.
            if (dataList.size() > 0) {
                // Shown only when not already visible, so a second pick does not stack dialogs.
                if (!LoadingDialogs.getInstance().isShowing())
                    LoadingDialogs.getInstance().show(activity, "", true, true);

                if (isOriginalPic) { // 原图
                    uploader.upload(dataList, false, getTag(), "imagebridge");
                } else { // 压缩图
                    uploadImages(dataList);
                }
            } else {
                resultSender.setSuccess(false);
                resultSender.setMessage(ResourceUtils.getString(R.string.get_file_error));
                resultSender.setCode(14402);
                resultSender.send();
            }
        } else { // 取消选择
            resultSender.setSuccess(false);
            resultSender.setMessage(ResourceUtils.getString(R.string.user_cancel));
            resultSender.setCode(14401);
            resultSender.send();
        }
        return false;
    }

    /**
     * Each path is converted by LightAppImageCopier.toLocalPath in the background, and the
     * converted list is uploaded on success. locatedPath belongs to this callback instance, so
     * each call starts with an empty list.
     */
    private void uploadImages(List<String> pathList) {
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {

            List<String> locatedPath = new ArrayList<>();

            @Override
            public void doInBackground(Object param) throws AbsException {
                for (String path : pathList) {
                    locatedPath.add(LightAppImageCopier.toLocalPath(path));
                }
            }

            @Override
            public void onSuccess(Object result) {
                uploader.upload(locatedPath, false, getTag(), "imagebridge");
            }

            @Override
            public void onError(Object sender, AbsException exception) {
                // A failed copy closes the dialog and replies with code 14402.
                if (LoadingDialogs.getInstance().isShowing())
                    LoadingDialogs.getInstance().dismiss();
                resultSender.setSuccess(false);
                resultSender.setMessage(ResourceUtils.getString(R.string.impress_pic_error));
                resultSender.setCode(14402);
                resultSender.send();
            }
        });
    }

    @Override
    public void onFail(String message) {
        // An upload failure passes the uploader's message straight to the page, with code 14402.
        if (LoadingDialogs.getInstance().isShowing())
            LoadingDialogs.getInstance().dismiss();
        resultSender.setSuccess(false);
        resultSender.setMessage(message);
        resultSender.setCode(14402);
        resultSender.send();
    }

    @Override
    public void onUploadSuccess(List<String> paths, List<String> noSupport) {
        if (LoadingDialogs.getInstance().isShowing())
            LoadingDialogs.getInstance().dismiss();

        SelectPhotosParams.ResponseParams params = new SelectPhotosParams.ResponseParams();
        List<String> urlList = new ArrayList<>();
        // The returned URLs are built from the noSupport list, one per entry, with
        // DownloadType.NONE and the imagebridge tag.
        for (String path : noSupport) {
            String res = YzjRemoteUrlAssembler.buildDownloadUrl(path, YzjRemoteUrlAssembler.DownloadType.NONE, "imagebridge");

            urlList.add(res);
        }
        params.setUrls(urlList);

        JSONObject data = null;
        try {
            // The response object is serialised by Gson and then reparsed; if reparsing fails,
            // data stays null and success is still sent.
            data = new JSONObject(GsonHolder.getGson().toJson(params));
        } catch (JSONException e) {
            Logger.error("json 格式有错");
        }

        resultSender.setSuccess(true);
        resultSender.setData(data);
        resultSender.send();

    }


}
