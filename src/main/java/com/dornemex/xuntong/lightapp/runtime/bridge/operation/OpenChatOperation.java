/*
 * Opens a chat screen for a person found in the local person cache by the page's userId, or marks
 * the response failed when the arguments or the person are missing.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.im.chat.ui.ChatActivity;

import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class OpenChatOperation extends BaseOperation {

    private void openChat(PersonDetail person, String draft) {
        final Intent intent = new Intent();
        // The chat screen receives the whole PersonDetail under header along with its id, name,
        // opened flag and default phone.
        intent.putExtra("userId", person.id);
        intent.putExtra("header", person);

        intent.putExtra("title", person.name);
        intent.putExtra("hasOpened", person.hasOpened());
        intent.putExtra("defaultPhone", person.defaultPhone);
        // execute passes null here, so on the path shown no draft extra is set.
        if(!StringUtils3.isBlank(draft)) {
            intent.putExtra("draft", draft);
        }
        intent.setClass(activity, ChatActivity.class);
        // CLEAR_TOP reuses a chat screen already in the task by closing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public OpenChatOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if(params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // optString returns an empty string for a missing key, which the blank check below
        // rejects.
        final String userId = params.optString("userId");
        if(!StringUtils3.isBlank(userId)) {
            PersonDetail target = PersonCacheDao.getInstance().getByPersonId(userId);
            if(target != null) {
                openChat(target, null);
            } else {
                response.setSuccess(false);
                response.setMessage(ResourceUtils.getString(R.string.js_bridge_3));
            }

        } else {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
        }
    }
}
