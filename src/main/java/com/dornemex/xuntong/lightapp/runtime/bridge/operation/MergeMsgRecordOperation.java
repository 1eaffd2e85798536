package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.Callbacks;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * mergeMsgRecord: sends the messages msgIds of the chat groupId, merged into one chat record
 * card titled title, to the person userId or back to that chat.
 */
public class MergeMsgRecordOperation extends BaseOperation {

    public MergeMsgRecordOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        JSONArray msgIds = params == null ? null : params.optJSONArray("msgIds");
        final String groupId = params == null ? "" : params.optString("groupId");
        if (msgIds == null || msgIds.length() == 0 || groupId.isEmpty()) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        final List<SendMessageItem> items = new ArrayList<>();
        for (int i = 0; i < msgIds.length(); i++) {
            // the record shows each message as the chat holds it (its text and sender)
            RecMessageItem stored = MsgCacheItem.loadMsg(groupId, msgIds.optString(i));
            SendMessageItem item = stored == null ? new SendMessageItem() : SendMessageItem.changeFromRecMessageItem(stored);
            item.msgId = msgIds.optString(i);
            item.groupId = groupId;
            item.name = stored == null ? null : stored.nickname;
            item.content = stored == null || stored.content == null ? "" : stored.content;
            items.add(item);
        }
        final String userId = params.optString("userId", null);
        final String title = params.optString("title");
        final int groupType = params.optInt("groupType");
        // the record goes back to the chat it came from unless a person is named; the page hears once it is made,
        // or why it could not be
        response.setAsync(true);
        runOnMainThread(() -> IntentLauncher.sendMergedMessages(activity, items, userId == null ? Cache.getGroup(groupId) : null,
                groupId, userId, title, groupType, new Callbacks.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        response.success(null);
                    }

                    @Override
                    public void onFail(String error) {
                        response.fail(error);
                    }
                }));
    }
}
