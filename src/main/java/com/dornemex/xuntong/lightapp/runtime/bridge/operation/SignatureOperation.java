/*
 * Opens a signature pad for the web page and returns the drawn signature as Base64 PNG. execute
 * checks the params and starts SignaturePadActivity for the SIGNATURE request code with a
 * Parameter built from them. onActivityResult reads the saved bitmap path from the result, decodes
 * and encodes it on an IO thread, and replies on the main thread.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.galvonex.ui.activity.app.SignaturePadActivity;
import com.galvonex.utils.Base64Encoder;

import app.util.ResourceUtils;

import ui.web.ActivityResultListener;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class SignatureOperation extends BaseOperation implements ActivityResultListener {

    public SignatureOperation(Activity activity, Object... modules) {
        super(activity, modules);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        response.setAsync(true);
        JSONObject param = request.getParams();
        if (param == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }


        SignaturePadActivity.Parameter parameter = new SignaturePadActivity.Parameter();

        // Missing fields take defaults: bgTransparent false, selectedColor and selectedPen 1,
        // title an empty string.
        parameter.bgTransparent = param.optBoolean("bgTransparent");
        parameter.color = param.optInt("selectedColor", 1);
        parameter.pen = param.optInt("selectedPen", 1);
        parameter.title = param.optString("title");

        Intent intent = new Intent();
        intent.setClass(activity, SignaturePadActivity.class);
        intent.putExtra("parameter", parameter);
        activity.startActivityForResult(intent, RequestCodes.SIGNATURE);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == RequestCodes.SIGNATURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The file decode and PNG compression run on Schedulers.io(), and the reply is
                // built back on the main thread through AndroidSchedulers.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        String path = data.getStringExtra("bitmap_file");
                        if (TextUtils.isEmpty(path)) {
                            // An empty path or a file that fails to decode both emit an empty
                            // string rather than an error, so the page still gets success, just
                            // without base64.
                            emitter.onNext("");
                            emitter.onComplete();
                            return;
                        }

                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null) {
                            emitter.onNext(Base64Encoder.encode(bitmap, Bitmap.CompressFormat.PNG));
                        } else {
                            emitter.onNext("");
                        }
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                JSONObject obj = new JSONObject();
                                // For an empty string no base64 key is added and success carries
                                // an empty object, e.g. {} when the pad returned no file path.
                                if (!TextUtils.isEmpty(s)) {
                                    obj.put("base64", s);
                                }
                                jsResponse.success(obj);
                            }
                        });
            } else {
                // A non-OK result from the pad is reported as a failure with error code 19301.
                jsResponse.setSuccess(false);
                jsResponse.setErrorCode(19301);
                jsResponse.send();

            }

        }
        return false;
    }
}
