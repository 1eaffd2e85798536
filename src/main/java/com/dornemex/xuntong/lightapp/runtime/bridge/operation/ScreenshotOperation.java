/*
 * Captures the current web page view as a PNG in the user's image directory and replies with the
 * saved file name as `localId`. `handle` rejects null parameters and pages that are not Views. For
 * a View page it builds an Observable that captures and saves on the main thread. The Observable
 * emits the file name, or an empty string on failure, and its subscriber turns that into the
 * success or failure reply.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.utils.AppDirs;

import org.json.JSONObject;

import app.util.ResourceUtils;
import utils.BitmapFileUtils;
import image.ImageFileSaver;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * 截图
 */
public class ScreenshotOperation extends BaseActivityOperation {

    public ScreenshotOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        super.handle(request, response);
        // Every path below replies later through the sender, so async is set before any check.
        response.setAsync(true);

        if (request.getParams() == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // Only a page that is an Android View can be drawn into a bitmap; any other page fails
        // with a null message.
        if (getWebPage() instanceof View) {
            // Both `subscribeOn` and `observeOn` use the main thread, so capture, file writing and
            // the reply all run there, as view drawing requires.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    if (getWebPage() != null) {
                        Bitmap bitmap = ImageFileSaver.captureView((View) getWebPage());
                        // The file name is the current millisecond clock plus ".png"; a clock
                        // value of 123 gives "123.png".
                        String fileName = System.currentTimeMillis() + ".png";
                        // Directory and file name are joined by plain concatenation, with no
                        // separator added.
                        String fileSavePath = AppDirs.getImageDir(getUserId()) + fileName;
                        if (BitmapFileUtils.saveBitmap(bitmap, fileSavePath, Bitmap.CompressFormat.PNG, true)) {
                            // Only the file name, not the full saved path, is emitted and returned
                            // as `localId`.
                            emitter.onNext(fileName);
                        } else {
                            // An empty string is the failure signal; the subscriber maps it to
                            // `fail(null)`.
                            emitter.onNext("");
                        }
                    } else {
                        emitter.onNext("");
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String filePath) throws Exception {
                    if (!TextUtils.isEmpty(filePath)) {
                        JSONObject result = new JSONObject();
                        result.put("localId", filePath);
                        resultSender.success(result);
                    } else {
                        resultSender.fail(null);
                    }

                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Exceptions thrown inside `subscribe`, such as from capture or saving, arrive
                    // here and fail with their message.
                    resultSender.fail(throwable.getMessage());
                }
            });
        } else {
            resultSender.fail(null);
        }
    }
}
