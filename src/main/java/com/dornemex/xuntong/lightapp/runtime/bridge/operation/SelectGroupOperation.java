/*
 * Opens the group picker for a web page and returns the chosen groups as JSON. handle launches
 * GroupSelectListActivity with request code 1. The selection is not read from the returned Intent
 * but from the shared GroupSelectCache, which buildGroupsResult drains when onActivityResult sees
 * a successful result.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.web.ActivityResultListener;
import app.util.GroupSelectCache;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

public class SelectGroupOperation extends BaseOperation implements ActivityResultListener {
    public SelectGroupOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    /**
     * The request code that onActivityResult expects; any other code is answered with an error.
     */
    private final int requestCode = 1;
    /**
     * Copies the cached list and clears the cache before building the JSON, so each selection is
     * read once. The output is {"groups":[{"groupId":…,"groupName":…}]}. An empty or missing cache
     * gives an empty groups array, and a JSON failure returns null.
     */
    private JSONObject buildGroupsResult(){
        List<PersonDetail> detailList = (List<PersonDetail>) GroupSelectCache.getInstance().getData();

        List<PersonDetail> personDetails = new ArrayList<>();
        if(detailList != null){
            personDetails.addAll(detailList);
        }
        GroupSelectCache.getInstance().clear();
        try {
          JSONArray groups = new JSONArray();
          for (int i = 0; i < personDetails.size(); i++) {
              JSONObject obj = new JSONObject();
              obj.put("groupId",personDetails.get(i).id);
              obj.put("groupName",personDetails.get(i).name);
              groups.put(i,obj);
          }
          JSONObject json = new JSONObject();
          json.put("groups",groups);
          return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        final JSONObject params = request.getParams();
        jsResponse.setAsync(true);
        // Null params send an error at once, and the picker is not launched.
        if (params == null) {
            jsResponse.sendError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // The picker is started on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, GroupSelectListActivity.class);
                // isMulti and isShowExt default to false and keyword to an empty string; the
                // single isShowExt value feeds two extras.
                intent.putExtra("forward_multi_mode", params.optBoolean("isMulti"));
                intent.putExtra("keyword", params.optString("keyword"));
                boolean showExt = params.optBoolean("isShowExt");
                intent.putExtra("intent_extra_extfriend", showExt);
                intent.putExtra("INTENT_SHOW_EXT_IN_EXISTING_GROUPS", showExt);
                intent.putExtra("from_select_groups_bridge",true);
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code sends an empty error and still returns false.
        if (requestCode != this.requestCode) {
            jsResponse.sendError("");
            return false;
        }
        // RESULT_OK with data sends the groups, and RESULT_OK with null data sends an empty error.
        // Other result codes send nothing, and every path returns false.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                jsResponse.sendSuccess(buildGroupsResult());
            } else {
                jsResponse.sendError("");
            }
        }
        return false;
    }
}
