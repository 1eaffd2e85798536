/*
 * Shows, as a plain list, the message contents that belong to one app inside one chat. start packs
 * the chat id, the app id and the screen title into the intent. onCreate reads the chat's cached
 * messages and walks them from last to first, keeping the content of each message whose param JSON
 * carries the app id under either key. The kept strings go into a ListView built in code.
 */
package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.ui.SwipeBackActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one app in a chat (an app entry of the chat's extension area): those of the chat kept on
 * this device whose param names the app (appId or appid), newest first, under the entry's name.
 */
public class SearchAppMsgActivity extends SwipeBackActivity {

    public static void start(Activity activity, String groupId, String appId, String name) {
        activity.startActivity(new Intent(activity, SearchAppMsgActivity.class)
                .putExtra("groupId", groupId).putExtra("appId", appId).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        String appId = getIntent().getStringExtra("appId");
        List<String> shown = new ArrayList<>();
        List<RecMessageItem> messages = MsgCacheItem.queryMsgsAfterTime(getIntent().getStringExtra("groupId"), "");
        // Walks from the last index down; a null result starts i at -1, so the loop body never
        // runs and the list stays empty.
        for (int i = messages == null ? -1 : messages.size() - 1; i >= 0; i--) {
            JSONObject param = parse(messages.get(i).paramJson);
            // A null appId matches nothing, so the screen then shows an empty list.
            if (appId != null && (appId.equals(param.optString("appId")) || appId.equals(param.optString("appid")))) {
                shown.add(messages.get(i).content);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown));
        setContentView(list);
    }

    private static JSONObject parse(String json) {
        try {
            // Null or malformed param JSON yields an empty object, so the key lookups miss instead
            // of throwing.
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
