/*
 * Lets a web page pick people from the organisation structure and returns them as JSON. execute
 * can preload already-selected people from the local person cache into GroupSelectCache, then
 * starts OrganStructureActivity with the page's options. onActivityResult reads the final choice
 * back from the same GroupSelectCache and clears it along with SelectedOrgIds. It then caches
 * newly seen people on a background thread and replies through callbackPersons. GroupSelectCache
 * is the state shared between the two steps.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.PersonCacheDao;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.navorg.selectedOrgs.SelectedOrgIds;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.util.GroupSelectCache;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import config.AppConstants;
import ui.web.ActivityResultListener;
import log.Logger;
import thread.ThreadPool;
import util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择企业组织架构
 *
 */
public class SelectPersonsInOrgOperation extends ActivityBridgeOperation implements ActivityResultListener {

    public SelectPersonsInOrgOperation(Activity activity) {
        super(activity);
    }

    // 只保存本地缓存中还没有的人员
    private static void saveNewPersons(List<PersonDetail> personDetails) {
        // Duplicates are removed only for the lookup; the filter runs on the original list.
        // Example: ids a, b, b with only a cached give existIds {a}, so both b entries are passed
        // to saveListDefault.
        List<String> queryIds = personDetails.stream().map(item -> item.id).distinct().collect(Collectors.toList());
        List<PersonDetail> optimizationResult = PersonCacheDao.getInstance().queryByWbUserIds(queryIds, false);
        final Set<String> existIds;
        // A null or empty query result means none of the people is cached yet, so every person is
        // saved.
        if (optimizationResult == null || optimizationResult.isEmpty()) {
            existIds = new HashSet<>();
        } else {
            existIds = optimizationResult.stream().map(item -> item.id).collect(Collectors.toSet());
        }
        List<PersonDetail> savePersons = personDetails.stream().filter(item -> !existIds.contains(item.id)).collect(Collectors.toList());
        PersonCacheDao.getInstance().saveListDefault(savePersons, false);
    }

    /**
     * Builds one JSON entry per person whose oid is not blank. The default avatar URL is
     * substituted when photoUrl is empty, and manager is copied as stored on PersonDetail.
     */
    private void callbackPersons(List<PersonDetail> personDetailList) {
        JSONArray array = new JSONArray();
        try {
            for (PersonDetail personDetail : personDetailList) {
                String openId = personDetail.oid;
                String name = personDetail.name;
                String avatarUrl = personDetail.photoUrl;

                if (!StringUtils3.isBlank(openId)) {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("openId", openId);
                    jsonObject.put("name", name);
                    if (StringUtils3.isEmpty(avatarUrl)) {
                        avatarUrl = AppConstants.getDefaultAvatarUrl(null);
                    }
                    jsonObject.put("avatarUrl", avatarUrl);

                    jsonObject.put("status", personDetail.status);
                    jsonObject.put("jobTitle", personDetail.jobTitle);
                    jsonObject.put("department", personDetail.department);
                    //添加直接上司信息
                    jsonObject.put("manager", personDetail.manager);

                    array.put(jsonObject);

                }
            }

            // Example: three people, two with a blank oid, give a one-element persons array and a
            // success reply. If every oid is blank the reply is a failure with null data.
            // Exceptions are only logged.
            if (array.length() > 0) {
                JSONObject json = new JSONObject();
                json.put("persons", array);

                ResultSender.sendSuccess(json);
            } else {
                ResultSender.setSuccess(false);
                ResultSender.setData(null);
                ResultSender.send();
            }
        } catch (Exception e) {
            Logger.i("WebActivity", "SelectConcernPersonsOperation:" + e.getMessage());
        }
    }


    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject jsonObject = request.getParams();
        // Without a params object the request fails synchronously and no picker is opened.
        if (jsonObject == null) {
            response.setSuccess(false);
            response.setError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setAsync(true);

        // Absent keys default to multiple choice, an empty orgId, and false for the hide and
        // isShowMe flags.
        boolean isMulti = jsonObject.optBoolean("isMulti", true);
        String orgId = jsonObject.optString("orgId", "");
        boolean hideChildren = jsonObject.optBoolean("isOrgHideChildren", false);
        boolean hideParentList = jsonObject.optBoolean("isOrgHideParentList", false);
        JSONArray selectedPerson =jsonObject.optJSONArray("selectedPerson");
        boolean isShowMe = jsonObject.optBoolean("isShowMe", false);
        // Preselected people arrive as oids. Only those found by PersonCacheDao seed
        // GroupSelectCache, so unknown oids are dropped, and an all-unknown list leaves the cache
        // untouched.
        if(selectedPerson!=null){
            List<String> inputList = new ArrayList<>();
            for(int i = 0;i<selectedPerson.length();i++){
                inputList.add(selectedPerson.getString(i));
            }

            LinkedList<PersonDetail> currentCharges=PersonCacheDao.getInstance().getByOids(inputList);
            if(!CollectionUtil.isEmpty(currentCharges)){
                GroupSelectCache.getInstance().setSelectedPersons(currentCharges);
            }
        }


        Intent intent = new Intent();
        intent.setClass(activity, OrganStructureActivity.class);
        intent.putExtra("is_multiple_choice", isMulti);
        intent.putExtra("intent_is_from_person_select", true);
        intent.putExtra("orgId", orgId);
        intent.putExtra("intent_is_selectmodel", true);
        intent.putExtra("intent_is_hide_children", hideChildren);
        intent.putExtra("intent_is_hide_parent_list", hideParentList);
        intent.putExtra("intent_is_showMe", isShowMe);
        intent.putExtra("intent_personcontact_bottom_text", ResourceUtils.getString(R.string.confirm));
        // onActivityResult does not compare the request code. It relies on resultCode and
        // GroupSelectCache alone.
        activity.startActivityForResult(intent, RequestCodes.SELECT_PERSONS_IN_ORG);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<PersonDetail> personDetailList = (List<PersonDetail>) GroupSelectCache.getInstance().getSelectedPersons();
            // The shared cache and SelectedOrgIds are cleared right after reading, so one pick's
            // selection does not carry into the next.
            GroupSelectCache.getInstance().setSelectedPersons(null);
            SelectedOrgIds.getInstance().clear();
            if (personDetailList != null && personDetailList.size() > 0) {
                // Saving runs on ThreadPool while callbackPersons reads the same list on the
                // current thread.
                ThreadPool.getInstance().execute(() -> SelectPersonsInOrgOperation.saveNewPersons(personDetailList));
                callbackPersons(personDetailList);
            } else {
                // An OK result with nobody selected fails with an empty message. Any other result
                // code is reported as a user cancel.
                ResultSender.sendFailure("");
            }
        } else {
            ResultSender.sendFailure(ResourceUtils.getString(R.string.user_cancel));
        }
        // Returns false on every path.
        return false;
    }
}
