package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.utils.AppDirs;

import org.json.JSONObject;

import app.util.ResourceUtils;
import image.BitmapFileUtils;
import imaging.FilePathResolver;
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
        response.setAsync(true);

        if (request.getParams() == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        if (getWebPage() instanceof View) {
            y10.l_2.g(new y10.n_2<String>() {
                @Override
                public void a(y10.m_2<String> emitter) throws Exception {
                    if (getWebPage() != null) {
                        Bitmap bitmap = FilePathResolver.captureBitmap(getWebPage());
                        String fileName = System.currentTimeMillis() + ".png";
                        String fileSavePath = AppDirs.getImageDir(getUserId()) + fileName;
                        if (BitmapFileUtils.saveBitmap(bitmap, fileSavePath, Bitmap.CompressFormat.PNG, true)) {
                            emitter.onNext(fileName);
                        } else {
                            emitter.onNext("");
                        }
                    } else {
                        emitter.onNext("");
                    }
                    emitter.onComplete();
                }
            }).L(b20.a_2.c()).C(b20.a_2.c()).H(new d20.d_2<String>() {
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

            });
        } else {
            resultSender.fail(null);
        }
    }
}
