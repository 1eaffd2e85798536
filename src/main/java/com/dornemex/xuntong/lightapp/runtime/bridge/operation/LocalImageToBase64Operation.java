/*
 * Turns the local image named by the page's localId into a Base64 PNG string and returns it as
 * localData. invoke checks the id and resolves it to a file, first under the image cache directory
 * and otherwise through FileOpenUtils. It then decodes and encodes on an io thread and delivers
 * the result on the main thread. super.invoke runs first, and keep-alive is set because the answer
 * arrives later from the Rx consumer.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.galvonex.utils.AppDirs;
import com.galvonex.utils.Base64Encoder;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.util.ResourceUtils;
import app.filemanager.FileOpenUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONObject;

/**
 * @description [查看本地图片]
 */
public class LocalImageToBase64Operation extends BaseActivityOperation {

    @Override
    public void invoke(JsRequest request, JsResponse response) throws Exception {
        super.invoke(request, response);
        response.setKeepAlive(true);
        JSONObject optionObject = request.getData();
        if(optionObject == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        // localId must be present and non-empty. It is looked up in the image cache, where
        // chooseImage puts its picks, then through FileOpenUtils.
        if(!optionObject.has("localId") || TextUtils.isEmpty(optionObject.getString("localId"))) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        final String localId = optionObject.getString("localId");
        // The id is split on both slash and backslash, and any '..' segment fails the call; for
        // example 'a/../b' splits into a, .., b and is rejected. This keeps the id from stepping
        // out of the directory it is joined to.
        for (String segment : localId.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                response.fail(ResourceUtils.getString(R.string.js_bridge_2));
                return;
            }
        }
        File picked = new File(AppDirs.getImageCacheDir(), localId);
        // FileOpenUtils, keyed by the current user id, is asked only when the cached path does not
        // exist.
        final File file = picked.exists() ? picked : FileOpenUtils.findLocalFile(getUserId(), localId);
        if(!file.exists()) {
            response.fail(ResourceUtils.getString(R.string.local_file_not_exist));
            return;
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // BitmapFactory.decodeFile returns null when the file cannot be decoded as an
                // image, and PNG is the format passed to the encoder whatever the source type.
                String fileString = Base64Encoder.encode(BitmapFactory.decodeFile(file.getAbsolutePath()),
                        Bitmap.CompressFormat.PNG);
                // RxJava 2 rejects null values in onNext, so a null encoding is mapped to an empty
                // string, which the consumer treats as failure.
                emitter.onNext(fileString==null ? "" : fileString);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // A non-empty string is returned as {localData: ...}; an empty one fails
                        // the call with no message.
                        if(!TextUtils.isEmpty(s)){
                            JSONObject imageData = new JSONObject();
                            imageData.put("localData", s);
                            resultSender.success(imageData);
                        }else {
                            resultSender.fail(null);
                        }
                    }
                });
    }

    public LocalImageToBase64Operation(Activity activity, Object... args) {
        super(activity, args);
    }
}
