/*
 * Opens SetNavorgNameActivity so the user can rename the organisation, then returns the new name
 * to the page. invoke only launches the activity with RequestCodes.SET_ORG_NAME and keeps the call
 * open. onActivityResult reads an error code and a new name from the result Intent and answers
 * from them.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.activity.SetNavorgNameActivity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import ui.web.ActivityResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置企业名称
 * 
 * 
 */
public class SetOrgNameOperation extends BaseOperation implements ActivityResultListener {

    @Override
    public void invoke(JsRequest request, JsResponse response) throws Exception {
        launchRenameActivity();
    }

    public SetOrgNameOperation(Activity activity) {
        super(activity);
    }

    private void launchRenameActivity(){
        resultSender.setKeepAlive(true);
        Intent intent = new Intent();
        intent.setClass(activity, SetNavorgNameActivity.class);
        intent.putExtra("intent_is_from_light_app", true);
        activity.startActivityForResult(intent, RequestCodes.SET_ORG_NAME);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCodes.SET_ORG_NAME) {
            return false;
        }
        
        // A missing Intent or any non-OK result, such as a cancel, fails with the generic bridge
        // message.
        if(null == data || resultCode != Activity.RESULT_OK){
            resultSender.fail(ResourceUtils.getString(R.string.js_bridge_1));
            return false;
        }
        
        // The error code defaults to -1 when the extra is missing, which sends the call to the
        // branch that forwards the code.
        int errorcode = data.getIntExtra("result_change_name_errorcode", -1);
        String newName = data.getStringExtra("result_change_name_newname");
        
        // Success also needs a non-empty name. The reply {name: newName} is set field by field,
        // and finish then sends it.
        if(14300 == errorcode){ // 成功
            if(!StringUtils3.isEmpty(newName)){
                JSONObject retData = new JSONObject();
                try {
                    resultSender.setSuccess(true);
                    retData.put("name", newName);
                    resultSender.setResultData(retData);
                    resultSender.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                resultSender.fail(ResourceUtils.getString(R.string.js_bridge_1));
            }
        }else{
            // Any code other than 14300 reaches the page unchanged as the error code, with no
            // message.
            resultSender.setErrorCode(errorcode);
            resultSender.setSuccess(false);
            resultSender.finish();
        }
        return false;
    }
}
