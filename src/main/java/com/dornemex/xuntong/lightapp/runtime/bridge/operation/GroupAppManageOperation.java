/*
 * Opens the group app manager screen for result and reports back to the page when that screen
 * closes. execute starts the screen with GROUP_APP and leaves the response async. onActivityResult
 * then finishes the inherited mResponse, so execute must run first.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.galvonex.im.group.app.normal.GAppManagerActivity;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;

import org.json.JSONObject;

public class GroupAppManageOperation extends BaseOperation implements ActivityResultListener {


    public GroupAppManageOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        final JSONObject params = request.getParams();
        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        // Async keeps the call open until handleResult finishes it; with no params the response
        // stays synchronous and returns the error at once.
        response.setAsync(true);

        GAppManagerActivity.launch(mActivity, RequestCodes.GROUP_APP);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.GROUP_APP) {
            handleResult(resultCode);
        }
        // Returns false for every request code, GROUP_APP included.
        return false;
    }

    /**
     * 处理结果
     */
    private void handleResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {// 点确定.传回去一个空的json体
            JSONObject resultObj = new JSONObject();
            mResponse.sendExtra(resultObj);
            mResponse.setSuccess(true);
            mResponse.finish();
        } else {// 点击取消
            mResponse.setSuccess(false);
            // Cancel, or any result code other than RESULT_OK, reports failure with status code 1
            // and no message.
            mResponse.setStatusCode(1);
            mResponse.finish();
        }
    }
}
