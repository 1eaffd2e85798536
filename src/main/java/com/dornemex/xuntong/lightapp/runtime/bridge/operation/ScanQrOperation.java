/*
 * Opens the code scanner for a web page and, when asked, returns the scanned text. With needResult
 * 1 the scanner is started for SCAN_QRCODE with an album option, and the reply comes from
 * onScanResult. Otherwise it is started as a new task and success is sent at once without scan
 * data. closeWebView 1 finishes the current activity after either start.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.galvonex.scan.CameraFetureBizActivity;

import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;

import ui.web.ActivityResultListener;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫二维码
 *
 */
public class ScanQrOperation extends BaseOperation implements ActivityResultListener {

	public ScanQrOperation(Activity activity) {
		super(activity);
	}

	@Override
	public void execute(JsRequest request, JsResponse response) throws Exception {
		JSONObject param = request.getParams();
		
		response.setAsync(true);
		if(param == null) {
			response.setSuccess(false);
			response.setError(ResourceUtils.getString(R.string.js_bridge_2));
			response.send();
			return;
		}
		
		// A missing or non-numeric needResult or closeWebView reads as 0; isShowAlbum defaults to
		// true.
		int needResult = param.optInt("needResult");
		int closeWebView = param.optInt("closeWebView", 0);
		boolean isShowAlbum = param.optBoolean("isShowAlbum", true);

		if (1 == needResult) {
			Bundle bundle = new Bundle();
			bundle.putString("intent_is_from_type_key", "is_from_lightapp");
			bundle.putBoolean("intent_is_show_album",
					isShowAlbum);
			IntentLauncher.startActivityForResultWithExtras(activity, CameraFetureBizActivity.class, bundle,
					RequestCodes.SCAN_QRCODE);
		} else {
			IntentLauncher.startActivityNewTask(activity, CameraFetureBizActivity.class);
			response.setSuccess(true);
			response.send();
		}

		if (1 == closeWebView) {
			activity.finish();
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored, and false is returned in every case.
		if (requestCode == RequestCodes.SCAN_QRCODE)
			onScanResult(resultCode, data);
		return false;
	}

	private void onScanResult(int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			String qrcodeStr = data.getStringExtra("qrcode_string_data");
			if (!StringUtils3.isBlank(qrcodeStr)) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("qrcode_str", qrcodeStr);
					jsResponse.setData(obj);
					jsResponse.setSuccess(true);
					jsResponse.send();
				} catch (JSONException e) {
					jsResponse.setFailure(e.getMessage());
					jsResponse.send();
				}
			}
		} else {// 取消

			// A non-OK result, such as a cancel, is sent as a failure with error code 1.
			jsResponse.setErrorCode(1);
			jsResponse.setSuccess(false);
			jsResponse.send();
		}

	}
}
