/*
 * Opens the in-group person selector through Router2 for a JS request and answers with the chosen
 * people as {persons}. handle validates groupId, builds the route extras and registers a callback.
 * sendPersonsToJs turns each selected PersonDetail into one JSON entry.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.framework.router.Router2;

import app.util.ResourceUtils;
import app.util.StringUtils3;
import config.AppConstants;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import log.Logger;
import codec.EncodeUtils;
import route.RouteCallbackWithData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPersonsInGroupOperation extends BaseOperation {
    public SelectPersonsInGroupOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        JSONObject requestJson = request.getParams();
        if (requestJson == null) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setAsync(true);
        // A missing limitCount reads as 0. Negative values are clamped to 0 before being passed as
        // maxSelectCount.
        int limitCount = requestJson.optInt("limitCount");
        String groupId = requestJson.optString("groupId");
        if (StringUtils3.isEmpty(groupId)) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.groudid_can_not_empty));
            return;
        }
        if (limitCount < 0) {
            limitCount = 0;
        }
        // Preselected open ids. Each element is cast to String, so the array must hold strings. An
        // empty array is not passed to the selector.
        JSONArray selected = requestJson.optJSONArray("selected");
        ArrayList<String> selectedOpenIds = null;
        if (selected != null) {
            selectedOpenIds = new ArrayList<>();
            for (int i = 0; i < selected.length(); i++) {
                selectedOpenIds.add((String) selected.opt(i));
            }
        }

        Bundle b = new Bundle();
        b.putString("groupId", groupId);
        b.putBoolean("showSelectAll", false);
        b.putInt("maxSelectCount", limitCount);
        b.putString("title", ResourceUtils.getString(R.string.choose_receive_person));
        if (CollectionUtils.isNotEmpty(selectedOpenIds)) {
            b.putStringArrayList("selectedOpenIds", selectedOpenIds);
        }
        Router2
            .build(activity, "gardavex://group_person/select/data/back")
            .withExtras(b)
            .navigateWithCallback(new RouteCallbackWithData<List<PersonDetail>>() {

                @Override
                public void onResult(boolean success, List<PersonDetail> result) {
                    // A successful but empty pick fails with an empty message. A cancelled pick
                    // fails with user_cancel.
                    if (success) {
                        if (CollectionUtils.isNotEmpty(result)) {
                            sendPersonsToJs(result);
                        } else {
                            jsResponse.fail("");
                        }
                    } else {
                        jsResponse.fail(ResourceUtils.getString(R.string.user_cancel));
                    }
                }

                @Override
                public void onError(Object errorMessage) {
                    jsResponse.fail("");
                }
            });
    }

    /**
     * People with neither an oid nor an id are skipped. If no one remains, the request fails with
     * an empty message.
     */
    private void sendPersonsToJs(List<PersonDetail> people) {
        JSONArray persons = new JSONArray();
        try {
            PersonDetail person;
            for (Iterator<PersonDetail> it = people.iterator(); it.hasNext(); ) {
                person = it.next();
                String openId = person.oid;
                String username = person.name;
                String avater = person.photoUrl;
                StringUtils3.isBlank(person.defaultPhone);
                String userId = person.id;
                StringUtils3.isBlank(person.remark_name);
                StringUtils3.isBlank(person.remark_companyname);
                // The EncodeUtils encoding of wbUserId in lower case, or empty, in which case the
                // wbUseId key is left out.
                String wbUsId = StringUtils3.isEmpty(person.wbUserId) ? "" : EncodeUtils.encode(person.wbUserId).toLowerCase();

                if (StringUtils3.isBlank(openId) && StringUtils3.isBlank(userId)) {
                    continue;
                }
                JSONObject obj = new JSONObject();
                // openId falls back to the person's id when oid is blank. An empty photo URL falls
                // back to the default avatar URL.
                obj.put("openId", StringUtils3.isBlank(openId) ? userId : openId);
                obj.put("name", username);
                obj.put("avatarUrl", StringUtils3.isEmpty(avater) ? AppConstants.getDefaultAvatarUrl(null) : avater);
                if (!StringUtils3.isEmpty(wbUsId)) {
                    obj.put("wbUseId", wbUsId);
                }
                persons.put(obj);
            }
            if (persons.length() > 0) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("persons", persons);
                jsResponse.success(resultJson);
            } else {
                jsResponse.fail("");
            }
        } catch (Exception e) {
            // A JSON error stops the build and is only logged under the WebActivity tag.
            Logger.info("WebActivity", "toJumpSelectPerson:" + e.getMessage());
        }
    }
}
