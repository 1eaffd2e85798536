/*
 * Opens a person picker for the page and returns the chosen people as JSON. invoke reads the
 * ignore and selected id arrays, multi-choice, show-me, button text, min and max counts and app-id
 * filters. It starts PersonContactRolesActivity when showSelectedRoles is true and
 * RoleGroupsMainActivity otherwise, both with RequestCodes.SELECT_PERSONS_IN_ROLE. The picked
 * people are read from the GroupSelectCache singleton rather than from the result Intent;
 * handleSelectResult takes them and clears the cache, and sendPersonsToJs turns them into
 * {persons: [...]}.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.role.activitys.PersonContactRolesActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.util.GroupSelectCache;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import config.AppConstants;
import log.Logger;
import ui.web.ActivityResultListener;

/**
 * 选择指定岗位的人员
 * 
 * 
 */
public class SelectPersonInRolesOperation extends BaseOperation implements ActivityResultListener {

    //选择人员结果返回
    private void handleSelectResult(int resultCode, Intent data, boolean isSelectPersonInRoles){
        // RESULT_OK answers from whatever GroupSelectCache holds; any other code, such as a
        // cancel, fails with the user-cancel text.
        switch (resultCode){
            case Activity.RESULT_OK:
                List<PersonDetail> persons = (List<PersonDetail>) GroupSelectCache
                        .getInstance().getPersons();
                // The cache is cleared right after reading, so a later picker result cannot return
                // this selection again.
                GroupSelectCache.getInstance().setPersons(null);
                if(persons != null && persons.size() >= 0 ){
                    sendPersonsToJs(persons);
                }else{
                    resultSender.fail("");
                }
                break;
            default:
                resultSender.fail(ResourceUtils.getString(R.string.user_cancel));
                break;
        }
    }
    
    /**
     * 将选中结果返回到js
     * @param persons 选择的人员信息
     */
    private void sendPersonsToJs(List<PersonDetail> persons){
        JSONArray personsArray = new JSONArray();
        try {    
            // Persons without an openId are left out; every other person becomes {openId, name,
            // eid, avatarUrl}.
            for (PersonDetail person : persons) {
                String openId = person.oid;
                String name = person.name;
                String imageHeader = person.photoUrl;
                String eid = person.eid;
                if(!StringUtils3.isEmpty(openId)){
                    JSONObject personObj = new JSONObject();
                    personObj.put("openId", openId);
                    personObj.put("name", name);
                    personObj.put("eid", eid);
                    // A blank photo URL is replaced by the default avatar URL from AppConstants.
                    if(StringUtils3.isBlank(imageHeader)){
                        imageHeader = AppConstants.getDefaultAvatarUrl(null);
                    }
                    personObj.put("avatarUrl", imageHeader);
                    personsArray.put(personObj); 
                }
            }
            
            if(personsArray.length() >= 0){
                JSONObject retObj = new JSONObject();
                retObj.put("persons", personsArray);
                resultSender.success(retObj);
            }else{
                resultSender.fail("");
            }
        } catch (Exception e) {
            // Errors while building the reply are logged under the WebActivity tag.
            Logger.info("WebActivity","toJumpSelectPersonInRoles:" + e.getMessage());
        }
    }
    
    @Override
    public void invoke(JsRequest request, JsResponse response) throws Exception {
        JSONObject optionObject = request.getData();
        // A missing payload is answered on the response object directly, before keep-alive is
        // turned on.
        if (optionObject == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        
        response.setKeepAlive(true);
        
        List<String> ignoreIdList = null;
        // Ids are collected only from a non-empty array. An absent or empty array leaves the list
        // null, and the picker receives that null as its extra.
        JSONArray ignoreList = optionObject.optJSONArray("ignore");
        if(ignoreList != null && ignoreList.length() > 0){
            ignoreIdList = new ArrayList<String>();
            for (int i = 0; i < ignoreList.length(); i++) {
                String id = ignoreList.optString(i).toString();
                ignoreIdList.add(id);
            }
        }
        
        List<String> selectedIdList = null;
        JSONArray selecteddList = optionObject.optJSONArray("selected");
        if(selecteddList != null && selecteddList.length() > 0){
            selectedIdList = new ArrayList<String>();
            for (int i = 0; i < selecteddList.length(); i++) {
                String id = selecteddList.optString(i).toString();
                selectedIdList.add(id);
            }
        }
        
        boolean isMulti = optionObject.optBoolean("isMulti");
        String appIds = optionObject.optString("appIds");
        String notAppIds = optionObject.optString("notAppIds");
        boolean isShowMe = optionObject.optBoolean("isShowMe");
        String bottomBtnText = optionObject.optString("buttonTitle");
        // When the keys are absent, minSelect defaults to -1 and maxSelect to optInt's 0; both are
        // passed unchanged to either picker.
        int minSelected = optionObject.optInt("minSelect", -1);
        int maxSelected = optionObject.optInt("maxSelect");
        // showSelectedRoles chooses the picker. Only the role picker receives selectedRoleIds, as
        // a raw string, and only the other picker receives appIds, notAppIds and the JS-bridge
        // flag.
        boolean isSelectPersonInRoles = optionObject.optBoolean("showSelectedRoles", false);
        String selectedRoleIds = optionObject.optString("selectedRoleIds");
        Intent intent = new Intent();
        if (isSelectPersonInRoles){
            // 选择岗位
            intent.putExtra("intent_is_from_select_persons_in_role_js", true);
            intent.putExtra("intent_selected_role_ids", selectedRoleIds);
            intent.setClass(this.activity, PersonContactRolesActivity.class);
                // 是否展示自己
            intent.putExtra("intent_is_showme", isShowMe);
            intent.putExtra("is_multiple_choice", isMulti);
            intent.putExtra("intent_from_mini_selected", minSelected);
            // 忽略人员列表
            intent.putExtra("intent_from_ignores_person_ids", (Serializable) ignoreIdList);
            // 选中人员列表
            intent.putExtra("intent_from_selected_person_ids", (Serializable) selectedIdList);
            // 最大选择人员数量
            intent.putExtra("intent_maxselect_person_count", maxSelected);
                // 按钮文本
            intent.putExtra("intent_personcontact_bottom_text", bottomBtnText);
        }else {
            // 选择人员
            intent.setClass(this.activity, RoleGroupsMainActivity.class);
            // 是否展示自己
            intent.putExtra("intent_is_showme", isShowMe);
            intent.putExtra("is_multiple_choice", isMulti);
            intent.putExtra("intent_from_personcontact_selected",true);
            // appIds
            intent.putExtra("intent_req_appids", appIds);
            // notAppIds
            intent.putExtra("intent_req_notappids", notAppIds);
            
            // 最大选择人员数量
            intent.putExtra("intent_maxselect_person_count", maxSelected);
            // 按钮文本
            intent.putExtra("intent_personcontact_bottom_text", bottomBtnText);
            // 忽略人员列表
            intent.putExtra("intent_from_ignores_person_ids", (Serializable) ignoreIdList);
            // 选中人员列表
            intent.putExtra("intent_from_selected_person_ids", (Serializable) selectedIdList);
            
            intent.putExtra("intent_from_js_bridge", true);
            intent.putExtra("intent_from_mini_selected", minSelected);
        }
        
        activity.startActivityForResult(intent, RequestCodes.SELECT_PERSONS_IN_ROLE);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the SELECT_PERSONS_IN_ROLE code is handled, and false is returned in every case.
        if (requestCode == RequestCodes.SELECT_PERSONS_IN_ROLE) {
            handleSelectResult(resultCode, data, true);
        }
        return false;
    }

    public SelectPersonInRolesOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}
