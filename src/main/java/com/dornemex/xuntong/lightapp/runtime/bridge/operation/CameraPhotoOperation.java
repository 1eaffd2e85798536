/*
 * Lets a web page take or pick one photo through the JS bridge and get it back Base64-encoded.
 * handle reads the type and needCut params and marks the response async. On the UI thread it
 * installs a PhotoPickCallback on the FileChooser and opens the choice dialog, the camera or the
 * gallery. Activity results are forwarded to the FileChooser, which reports back through that
 * callback. onFiles copies and encodes the image and delivers it through resultSender, while a
 * cancel or a bare result notification only shows a tip.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.utils.RxUtils;
import com.galvonex.web.view.WebInstanceBindingWrapper;
import com.galvonex.web.view.WebViewActivityBinder;
import app.util.ResourceUtils;
import app.web.files.FileChooser;
import storage.AudioDirs;
import codec.Base64Utils;
import files.LightAppImageCopier;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import log.Logger;
import fileutils.ContentUriFiles;
import handler.MainHandler;
import ui.web.ActivityResultListener;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

public class CameraPhotoOperation extends BaseActivityOperation implements ActivityResultListener {
    private static final String LOG_TAG = "w3";
    /**
     * Created once in the constructor and reused by every handle call; its listener is replaced on
     * each call.
     */
    private FileChooser fileChooser;

    public CameraPhotoOperation(Activity activity) {
        super(activity);
        // The binder is bound to the activity only when it is a FragmentActivity; otherwise the
        // chooser gets a binder that was never bound.
        final WebViewActivityBinder binder = new WebInstanceBindingWrapper();
        if (activity instanceof FragmentActivity) {
            // Posting to the main handler makes the bind run later on the main thread instead of
            // inside the constructor.
            MainHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    binder.bindActivity((FragmentActivity) activity);
                }
            });
        }
        fileChooser = new FileChooser(binder);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        super.handle(request, response);
        // The request tag is handed to the chooser before any picker opens; onFiles uses the same
        // getTag() to resolve the copied image path.
        fileChooser.setPendingTag(getTag());

        JSONObject params = request.getParams();
        // Missing params, or missing keys, fall back to showing the choice dialog without
        // cropping.
        String type = "all";
        boolean needCut = false;
        if (params != null) {
            type = params.optString("type", "all");
            needCut = params.optBoolean("needCut", false);
        }

        // The reply comes later from PhotoPickCallback, so the response must not be answered
        // synchronously.
        response.setAsync(true);
        // Copied into final locals so the anonymous Runnable can capture them.
        final String capturedType = type;
        final boolean capturedNeedCut = needCut;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                fileChooser.setListener(new PhotoPickCallback());
                // The comparisons ignore case, so "Camera" opens the camera directly, while an
                // unknown type such as "video" falls through to the default dialog.
                if ("all".equalsIgnoreCase(capturedType)) {
                    fileChooser.showPhotoDialogDefault(capturedNeedCut);
                } else if ("camera".equalsIgnoreCase(capturedType)) {
                    fileChooser.takePhoto(capturedNeedCut);
                } else if ("photo".equalsIgnoreCase(capturedType)) {
                    fileChooser.openImagePicker(capturedNeedCut, false);
                } else {
                    //默认
                    fileChooser.showPhotoDialogDefault(capturedNeedCut);
                }
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns the chooser's own answer unchanged, so the chooser decides whether the result
        // was consumed.
        return fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    private class PhotoPickCallback implements FileChooser.Listener {

        @Override
        public void onCancel() {
            // A cancel shows a tip only; no result or failure is set.
            resultSender.showTip(ResourceUtils.getString(R.string.js_bridge_1));
        }

        @Override
        public void onFiles(List<Uri> uris) {
            RxUtils.subscribe(new ObservableOnSubscribe<JSONObject>() {
                @Override
                public void subscribe(ObservableEmitter<JSONObject> emitter) throws Exception {
                    // Only the first uri is used. If the list is empty, onComplete runs without
                    // onNext and accept never fires; if reading fails, the page gets the error.
                    if (CollectionUtils.isNotEmpty(uris)) {
                        Uri uri = uris.get(0);
                        try {
                            // copy the picked image locally, resolve its path and send it Base64-encoded
                            String result = Base64Utils.encodeToString(ImageUitls.readBytes(LightAppImageCopier.resolve(
                                    LightAppImageCopier.resolveWithTag(ContentUriFiles.getPathFromUri(activity, uri, AudioDirs.IMAGE_DIR),
                                            getTag()), null)));
                            JSONObject data = new JSONObject();
                            // The extension is always reported as "jpg", whatever the source
                            // format was.
                            data.put("fileExt", "jpg");
                            data.put("fileData", result);
                            Logger.debug(LOG_TAG, "subscribe: ");
                            emitter.onNext(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.debug(LOG_TAG, "subscribe: Exception");
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of throwing.
                            resultSender.fail(String.valueOf(e.getMessage()));
                        }
                    }
                    // Runs on every path, including after a caught failure, because the catch
                    // block does not rethrow.
                    emitter.onComplete();

                }
            }, new Consumer<JSONObject>() {
                @Override
                public void accept(JSONObject o) throws Exception {
                    Logger.debug(LOG_TAG, "accept: ");
                    // The object holding fileExt and fileData becomes the bridge result.
                    resultSender.setResult(o);
                }
            });
        }

        @Override
        public void onResult(boolean success) {
            resultSender.showTip(ResourceUtils.getString(R.string.js_bridge_1));
        }
    }
}
