/*
 * Lets a web page pick persons to follow and returns the chosen persons as JSON. handleOpenRequest
 * reads the flags and the ignore and selected id arrays into fields, then calls loadAndOpenPersons
 * on the UI thread. That method loads cached details for the selected ids in the background and
 * starts OrganStructureActivity, passing them through GroupSelectCache. The picker's choice
 * returns through onActivityResult: the persons are read back from the same cache slot, which is
 * then cleared, and sent to the page as a persons array. The response is marked async, so the page
 * gets its answer through resultSender only after the picker closes.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.navorg.OrganStructureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ActivityUtils;
import app.util.GroupSelectCache;
import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import async.AsyncRunner;
import config.AppConstants;
import log.Logger;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import ui.web.ActivityResultListener;

public class ConcernPersonsOperation extends BaseOperation implements
        ActivityResultListener {
    /**
     * These fields are set again by each request. blacklistIds and selectedIds stay null when
     * the request does not contain the matching array.
     */
    private boolean isMulti;
    /**
     * Ids from the request's selected array with blank entries dropped; read on the background
     * thread of loadAndOpenPersons.
     */
    private List<String> selectedIds;
    private List<String> blacklistIds;
    private boolean showMe;
    /**
     * Passed unchanged to the picker as intent_concernPersons_type; optInt gives 0 when the key is
     * absent.
     */
    private int concernType;

    public ConcernPersonsOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    /**
     * Builds the picker intent from the current request fields and starts it for
     * REQ_SELECT_CONCERN_PERSONS. The preselected persons go through GroupSelectCache, not the
     * intent, and may be null when no ids were given or the lookup failed; the same cache slot
     * later carries the picker's result back.
     */
    private void startOrganStructure(List<PersonDetail> selectedContactList) {
        Intent intent = new Intent();
        intent.setClass(this.activity, OrganStructureActivity.class);
        intent.putExtra("is_multiple_choice", isMulti);
        intent.putExtra("intent_is_from_person_select", true);
        intent.putExtra("intent_is_showMe", showMe);
        // 是否关注选人
        intent.putExtra("intent_is_from_select_concernpersons", true);
        // 关注人员分类
        intent.putExtra("intent_concernPersons_type", concernType);
        //是否以选择人员模式进入
        intent.putExtra("intent_is_selectmodel", true);
        // 不可选人员
        if (blacklistIds != null) {
            // The cast holds because handleOpenRequest only ever assigns an ArrayList or null to
            // blacklistIds.
            intent.putStringArrayListExtra(
                    "intent_select_persons_blacklist", (ArrayList<String>) blacklistIds);
        }
        GroupSelectCache.getInstance().setData(selectedContactList);
        intent.putExtra("intent_isfrom_light_app_selectPerson", false);
        this.activity.startActivityForResult(intent, RequestCodes.REQ_SELECT_CONCERN_PERSONS);
    }

    /**
     * Any result code other than RESULT_OK is reported as a user cancel. On OK the cache is read
     * and cleared at once so a later request cannot see this selection; a missing or empty list
     * fails with an empty message.
     */
    private void onConcernResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<PersonDetail> list = (List) GroupSelectCache.getInstance().getData();
            GroupSelectCache.getInstance().setData(null);
            if (list != null && list.size() > 0) {
                sendConcernPersons(list);
            } else {
                this.resultSender.fail("");
            }
        } else {
            this.resultSender.fail(ResourceUtils.getString(R.string.user_cancel));
        }
    }

    /**
     * Each person with a non-blank oid becomes an object with openId, name, avatarUrl, status,
     * jobTitle, department and manager. The default avatar is used when the photo url is empty,
     * and persons without an oid are skipped. If none remain, an unsuccessful response with null
     * data is sent. A JSON error is only logged, and the page then gets no answer.
     */
    private void sendConcernPersons(List<PersonDetail> list) {
        JSONArray personArray = new JSONArray();
        try {
            for (PersonDetail person : list) {
                String openId = person.oid;
                String name = person.name;
                String userIcon = person.photoUrl;
                if (!StringUtils3.isBlank(openId)) {
                    JSONObject object = new JSONObject();
                    object.put("openId", openId);
                    object.put("name", name);
                    object.put("avatarUrl", StringUtils3.isEmpty(userIcon) ? AppConstants.getDefaultAvatar(null) : userIcon);

                    object.put("status", person.status);
                    object.put("jobTitle", person.jobTitle);
                    // 部门和上级分开返回
                    object.put("department", person.department);
                    object.put("manager", person.manager);
                    personArray.put(object);
                }
            }

            if (personArray.length() > 0) {
                JSONObject returnJson = new JSONObject();
                returnJson.put("persons", personArray);
                this.resultSender.success(returnJson);
            } else {
                this.resultSender.setSuccess(false);
                this.resultSender.setData(null);
                this.resultSender.send();
            }
        } catch (Exception e) {
            Logger.i("WebActivity", "SelectConcernPersonsOperation:" + e.getMessage());
        }
    }

    @Override
    public void invoke(JsRequest jsRequest, JsResponse jsResponse) throws Exception {
        // Exceptions from parsing or scheduling are printed here and not passed to the caller.
        try {
            handleOpenRequest(jsRequest, jsResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAndOpenPersons() {
        // A finishing activity stops the flow here, so the page gets no reply for this request.
        if (ActivityUtils.isActivityFinishing(activity)) {
            return;
        }
        LoadingDialogs.getInstance().show(activity,
                activity.getString(R.string.contact_please_wait));
        // The database lookup runs off the UI thread. Both callbacks dismiss the loading dialog
        // and open the picker, so a failed lookup still opens it, just with persons left null.
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<Object>() {
            // Written by doInBackground and read by the callbacks; stays null when there were no
            // selected ids.
            List<PersonDetail> persons = null;

            @Override
            public void onFail(Object obj, AbsException e) {
                if (ActivityUtils.isActivityFinishing(activity)) {
                    return;
                }
                LoadingDialogs.getInstance().dismiss();
                startOrganStructure(persons);
            }

            @Override
            public void doInBackground(Object result) throws AbsException {
                if (selectedIds != null && !selectedIds.isEmpty()) {
                    persons = PersonCacheDao.getInstance().getByOids(selectedIds);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (ActivityUtils.isActivityFinishing(activity)) {
                    return;
                }
                LoadingDialogs.getInstance().dismiss();
                startOrganStructure(persons);
            }
        });
    }

    /**
     * Parses the request into the fields before anything is started. Null params fail
     * synchronously with js_bridge_2 before the response is marked async. Example:
     * {"isMulti":true,"ignore":["a"],"selected":["b"]} gives isMulti true, showMe false,
     * concernType 0, blacklistIds [a] and selectedIds [b].
     */
    public void handleOpenRequest(JsRequest jsRequest, JsResponse jsResponse) {
        final JSONObject jsonObject = jsRequest.getParams();
        if (jsonObject == null) {
            jsResponse.setSuccess(false);
            jsResponse.setError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        jsResponse.setAsync(true);
        isMulti = jsonObject.optBoolean("isMulti");
        showMe = jsonObject.optBoolean("isShowMe");
        concernType = jsonObject.optInt("concernType");
        // Reset so ids from an earlier request on the same operation object do not carry over when
        // an array is absent.
        blacklistIds = null;
        selectedIds = null;
        JSONArray array;
        if (jsonObject.optJSONArray("ignore") != null) {
            array = jsonObject.optJSONArray("ignore");
        } else {
            array = null;
        }
        if (array != null) {
            blacklistIds = new ArrayList<>();
            for (int i = 0, len = array.length(); i < len; i++) {
                String objectId = array.optString(i);
                if (!StringUtils3.isBlank(objectId)) {
                    blacklistIds.add(objectId);
                }
            }
        }
        if (jsonObject.optJSONArray("selected") != null) {
            array = jsonObject.optJSONArray("selected");
        } else {
            array = null;
        }
        if (array != null) {
            selectedIds = new ArrayList<String>();
            for (int i = 0, len = array.length(); i < len; i++) {
                String objectId = array.optString(i);
                if (!StringUtils3.isBlank(objectId)) {
                    selectedIds.add(objectId);
                }
            }
        }
        // The picker is opened through runOnUi only after every field has been set.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                loadAndOpenPersons();
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The requestCode is not checked here; each result delivered is handled as the concern
        // picker's.
        onConcernResult(resultCode, data);
        return false;
    }
}
