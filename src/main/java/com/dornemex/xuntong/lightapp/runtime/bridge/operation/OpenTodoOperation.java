package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.galvonex.todonoticenew.TodoNoticeActivity;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

public class OpenTodoOperation extends BaseOperation {

    public OpenTodoOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        JSONObject param = request.getParams();
        response.setAsync(true);
        // Null params send an error reply right away, and no screen is opened.
        if (param == null) {
            response.sendError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        int type = param.optInt("todoType", 0);
        String tagId = param.optString("tagId");
        Intent intent = new Intent(activity, TodoNoticeActivity.class);
        intent.putExtra("intent_key_todo_type", type);
        intent.putExtra("intent_key_todo_tag_id", tagId);
        activity.startActivity(intent);
        // Success is sent through the inherited jsResponse field right after startActivity
        // returns, without waiting for the screen.
        jsResponse.sendSuccess(null);
    }
}
