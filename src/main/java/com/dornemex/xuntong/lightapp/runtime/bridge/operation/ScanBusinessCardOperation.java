/*
 * Launches the business card scanner for a bridge request and reports its result through
 * ResultSender once the scanner activity returns. execute keeps the callback open and starts the
 * scanner on the main thread with the SCAN_CARD request code; onActivityResult then sends either
 * the recognized card JSON plus the cropped image as base64, or an error.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.utils.Base64Encoder;

import app.util.ResourceUtils;
import app.util.StringUtils3;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import log.Logger;

import ui.web.ActivityResultListener;

import utils.BitmapFileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanBusinessCardOperation extends BaseOperation implements ActivityResultListener {

    /**
     * Error replies use code 1, the same code as success, so only the success flag tells the two
     * apart.
     */
    private void returnError(String json) {
        ResultSender.setSuccess(false);
        ResultSender.setMessage(json);
        ResultSender.setCode(1);
        ResultSender.complete();
    }

    @Override
    public void execute(final JsRequest request, final JsResponse response) throws Exception {
        ResultSender.setKeepCallback(true);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CameraFetureBizActivity.start(activity, RequestCodes.SCAN_CARD);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code or request code is answered with the recognize error as well.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodes.SCAN_CARD) {
            String json = data.getStringExtra("INFO_CARD_JSON_DATA");
            String imgPath = data.getStringExtra("INFO_CARD_CUT_IMG_PATH");


            // Both the card JSON and the cropped image path must be non-empty; otherwise the error
            // is sent and the method returns.
            if (imgPath == null || StringUtils3.isEmpty(imgPath) || json == null || StringUtils3.isEmpty
                    (json)) {
                returnError(ResourceUtils.getString(R.string.card_recognize_error));
                return false;
            }

            try {
                File image = new File(imgPath);
                byte[] imgByte = new byte[0];
                String imgData = "";
                // A missing image file does not fail the call; imgData just stays an empty string.
                // The logged size is in whole kilobytes.
                if (image.exists()) {
                    Logger.debug("asos", "imgPath = " + imgPath + " imgSize = " + image.length() / 1024);
                    imgByte = BitmapFileUtils.readBytes(image);
                    imgData = Base64Encoder.encode(imgByte);
                }

                ResultSender.setSuccess(true);
                ResultSender.setMessage("");
                ResultSender.setCode(1);
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.put("imgData", imgData);
                ResultSender.setData(jsonObject);
                ResultSender.complete();
            } catch (JSONException | java.io.IOException e) {
                returnError(ResourceUtils.getString(R.string.card_recognize_error) + "：" +
                        "JSON parse error");
            }
        } else {
            returnError(ResourceUtils.getString(R.string.card_recognize_error));
        }
        // Every path returns false.
        return false;
    }

    public ScanBusinessCardOperation(Activity activity) {
        super(activity);
    }
}
