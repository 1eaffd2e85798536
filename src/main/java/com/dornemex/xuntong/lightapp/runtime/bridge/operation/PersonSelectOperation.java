/*
 * Opens a contact picker for a web page and returns the chosen persons as JSON. invoke starts
 * OutSideFriendsActivity when extra is "only". Otherwise it starts PersonContactsSelectActivity
 * with an intent built from the request's flags, ignore and selected ids, range, limits and roles.
 * onActivityResult routes both request codes to onSelectResult, which takes the picked list from
 * GroupSelectCache and hands it to jumpSelectPerson. Persons with an oid are converted locally;
 * the rest, or all of them when needEmail is set, are fetched by id from the server before the
 * persons array is sent.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;
import com.dornemex.eas.eclite.message.openserver.PersonInfosRequest;
import com.dornemex.eas.eclite.message.openserver.PersonInfosResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.RequestExecutor;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import callback.ResponseCallback;
import app.util.GroupSelectCache;
import app.util.ActivityUtils;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import ui.web.ActivityResultListener;
import util.CollectionUtil;
import codec.EncodeUtils;
import config.AppConstants;
import log.Logger;

public class PersonSelectOperation extends BaseOperation implements ActivityResultListener {

    public PersonSelectOperation(Activity activity) {
        super(activity);
    }

    /**
     * Set per request in invoke and read later while results are built; when true, every picked
     * person goes through the server lookup so an email can be added.
     */
    boolean needEmail;

    @Override
    public void invoke(final JsRequest jsRequest, JsResponse jsResponse) throws Exception {

        JSONObject jsonObject = jsRequest.getParams();
        if (jsonObject == null) {
            jsResponse.setSuccess(false);
            jsResponse.setError(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // From here on the answer goes out later through resultSender; only the null-params case
        // above answers synchronously.
        jsResponse.setAsync(true);

        boolean isMutiSelect = jsonObject.optBoolean("isMulti");
        // only表示只能选外部联系人,否则可以选任意人
        String extra = jsonObject.optString("extra");
        boolean isShowMe = jsonObject.optBoolean("isShowMe");
        boolean isShowExt = jsonObject.optBoolean("isShowExt", false);
        //是否展示微生态
        boolean isShowEcosphere = jsonObject.optBoolean("isShowEcosphere", false);

        // 是否隐藏部门选择
        boolean hideOrgSelect = jsonObject.optBoolean("hideOrg", true);

        String title = jsonObject.optString("title");
        String buttonTitle = jsonObject.optString("buttonTitle");
        needEmail = jsonObject.optBoolean("needEmail", false);
        //是否显示岗位信息
        boolean isShowJobTitle = jsonObject
                .optBoolean("isShowJobTitle", false);
        // 高级外部联系人使用，只选外部联系人
        if ("only".equals(extra)) {
            // This path uses only isMulti. Its result comes back with REQ_SELECT_OUTSIDE_FRIENDS
            // and is built with isExtFriend true.
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_extra_from_lightapp", true);
            bundle.putBoolean("is_multiple_choice", isMutiSelect);
            IntentLauncher.startActivityForResultWithExtras(activity, OutSideFriendsActivity.class, bundle,
                    RequestCodes.REQ_SELECT_OUTSIDE_FRIENDS);
            return;
        }
        List<String> ignorePersonIds = null;
        // ignore wins, and blacklist is read only when ignore is absent or not an array; blank ids
        // are dropped.
        JSONArray ignoreArray = jsonObject.optJSONArray("ignore") != null ? jsonObject.optJSONArray("ignore") : jsonObject.optJSONArray("blacklist");
        if (ignoreArray != null) {
            ignorePersonIds = new ArrayList<>();
            for (int i = 0, len = ignoreArray.length(); i < len; i++) {
                String objectId = ignoreArray.optString(i);
                if (!StringUtils3.isBlank(objectId)) {
                    ignorePersonIds.add(objectId);
                }
            }
        }
        List<String> selectedPersonIds = null;
        // The same precedence applies to selected over whitelist.
        JSONArray selectedArray = jsonObject.optJSONArray("selected") != null ? jsonObject.optJSONArray("selected") : jsonObject.optJSONArray("whitelist");
        if (selectedArray != null) {
            selectedPersonIds = new ArrayList<String>();
            for (int i = 0, len = selectedArray.length(); i < len; i++) {
                String objectId = selectedArray.optString(i);
                if (!StringUtils3.isBlank(objectId)) {
                    selectedPersonIds.add(objectId);
                }
            }
        }
        //selectPersonRange 标识可选择的人员范围
        String selectPersonRange = "";
        // The range is passed as its JSON text; an absent or empty array leaves the empty string.
        JSONArray rangeArray = jsonObject.optJSONArray("range");
        if (rangeArray != null && rangeArray.length() > 0) {
            selectPersonRange = rangeArray.toString();
        }

        JSONObject roles = jsonObject.optJSONObject("roles");
        // Null when roles is absent, empty when roles lacks the key; put into the bundle in either
        // case.
        String notAppIds = roles != null ? roles.optString("notAppIds") : null;

        final Intent intent = new Intent(activity, PersonContactsSelectActivity.class);
        //内部联系人暗传 外部联系人（高级）
        intent.putExtra("intent_extra_extfriend", isShowExt);
        intent.putExtra("is_show_ext_recent_list", isShowExt);
        final Bundle bundle = new Bundle();
        // Asks the picker to hand back the selected person list, which onSelectResult later reads
        // from GroupSelectCache.
        PersonContactResultBackType resultBackType = new PersonContactResultBackType();
        resultBackType.setNeedPersonListBack(true);
        bundle.putSerializable("personcontactselect_needresult_type", resultBackType);
        //是否从轻应用过来
        bundle.putString("intent_is_from_type_key", "is_from_lightapp");

        bundle.putBoolean("intent_isfrom_light_app_selectPerson", true);
        bundle.putBoolean("is_multiple_choice", isMutiSelect);
        bundle.putString("js_selectpersons_range",selectPersonRange);

        // -1 stands for no minimum and also decides below how the bottom button behaves with
        // nothing selected.
        int minSelectPerson = jsonObject.optInt("minSelect", -1);
        bundle.putInt("intent_min_select_selectperson", minSelectPerson);

        //部门选择是否显示
        if (hideOrgSelect) {
            bundle.putBoolean("intent_is_org_hidden_mode", true);
        }
        // Also defaults to -1 and is passed to the UI info unchanged.
        int maxSelectPerson = jsonObject.optInt("maxSelect", -1);

        PersonContactUIInfo contactUIInfo = new PersonContactUIInfo();
        contactUIInfo.setShowOrganizationView(true);
        contactUIInfo.setShowGroupView(true);
        contactUIInfo.setShowMe(isShowMe);
        contactUIInfo.setShowExtraFriendView(isShowExt);
        contactUIInfo.setMaxSelect(maxSelectPerson);
        // 根据开关展示微生态
        contactUIInfo.setShowLinkSpace(isShowEcosphere);

        /** 显示岗位信息 **/
        contactUIInfo.setShowHeaderJobTitle(isShowJobTitle);
        // 是否包含停用人员
        boolean includeSuspendedPerson = jsonObject
                .optBoolean("includeSuspendedPerson");
        contactUIInfo.setIncludeSuspendedPerson(includeSuspendedPerson);

        if (!TextUtils.isEmpty(title)) {
            contactUIInfo.setTitle(title);
        }
        if (!TextUtils.isEmpty(buttonTitle)) {
            contactUIInfo.setBottomBtnText(buttonTitle);
        }
        // Example: with minSelect absent the value is -1, so setShowBottomBtnEmptySelected gets
        // false; any other value, even 0, gives true.
        if (minSelectPerson == -1) {
            contactUIInfo.setShowBottomBtnEmptySelected(false);
        } else {
            contactUIInfo.setShowBottomBtnEmptySelected(true);
        }
        bundle.putSerializable("intent_personcontact_select_personcontactuiinfo", contactUIInfo);

        // Empty id lists are left out of the bundle. The casts hold because both lists are only
        // ever built as ArrayList above.
        if (ignorePersonIds != null && !ignorePersonIds.isEmpty()) {
            bundle.putStringArrayList("extra_blacklist_lightapp", (ArrayList<String>) ignorePersonIds);
        }
        if (selectedPersonIds != null && !selectedPersonIds.isEmpty()) {
            bundle.putStringArrayList("extra_whitelist_lightapp", (ArrayList<String>) selectedPersonIds);
        }
        bundle.putString("intent_req_notappids", notAppIds);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, RequestCodes.REQ_SELECT_PERSON_CONTACTS);
    }

    /**
     * On RESULT_OK the shared cache is read and cleared. openIds the picker returns in
     * extra_whitelist_lightapp are passed along too. Any other result code fails with user_cancel.
     */
    private void onSelectResult(int resultCode, final Intent data, boolean isExtFriend) {

        if (resultCode == Activity.RESULT_OK) {

            final List<PersonDetail> selectedPersonList = (List<PersonDetail>) GroupSelectCache.getInstance().getData();
            GroupSelectCache.getInstance().setData(null);
            final List<String> extraSelectedPersonList = (List) data.getSerializableExtra("extra_whitelist_lightapp");
            if (selectedPersonList != null && selectedPersonList.size() >= 0) {
                jumpSelectPerson(selectedPersonList, extraSelectedPersonList, isExtFriend, false);
            } else {
                resultSender.fail("");
            }

        } else {
            resultSender.fail(ResourceUtils.getString(R.string.user_cancel));
        }
    }

    /**
     * Picked persons take one of two paths. With needEmail off, those with a non-empty oid become
     * JSON right away; every other person adds its id to idList. Example: three persons, one
     * without an oid, needEmail false gives two local entries and one id requested from the
     * server. If idList is empty the array is sent at once; otherwise the server reply is
     * converted and appended before sending.
     */
    private void jumpSelectPerson(final List<PersonDetail> selectedPersonList, final List<String> extraSelectedPersonList, boolean isExtFriend, boolean isAppUserId) {
        //人员信息的Json数组
        final JSONArray personArray = new JSONArray();
        List<String> idList = new ArrayList<>();
        // A one-element array so the anonymous callback can assign the result object.
        final JSONObject[] returnJson = new JSONObject[1];
        try {
            for (PersonDetail person : selectedPersonList) {
                if (!TextUtils.isEmpty(person.oid)&&!needEmail) {
                    JSONObject object = buildPersonJson(person, isExtFriend,isAppUserId,"");
                    if (object != null) {
                        personArray.put(object);
                    }
                }else {
                    // 无 openId 或需要邮箱时，按人员 id 向服务端补全信息
                    idList.add(person.id);
                }
            }

            // Extra openIds become objects holding only openId, placed after the local entries and
            // before any fetched ones.
            if (extraSelectedPersonList != null && !extraSelectedPersonList.isEmpty()) {

                for (String personOpenId : extraSelectedPersonList) {
                    if (!StringUtils3.isBlank(personOpenId)) {
                        JSONObject object = new JSONObject();
                        object.put("openId", personOpenId);
                        personArray.put(object);
                    }
                }
            }



            if (!CollectionUtil.isEmpty(idList)){
                // The ids go to the server as the JSON text of an array, for example ["p1","p2"].
                JSONArray personIdArr = new JSONArray(idList);
                PersonInfosRequest request = new PersonInfosRequest();
                request.personIds = personIdArr.toString();
                RequestExecutor.execute(request, new PersonInfosResponse(), new ResponseCallback<BaseOpenResponse>() {
                    @Override
                    public void onResponse(BaseOpenResponse headerResponse) {
                        // If the activity is finishing, the reply is dropped and the page gets no
                        // answer.
                        if (ActivityUtils.isActivityFinishing(activity))return;
                        try {
                            PersonInfosResponse response = (PersonInfosResponse) headerResponse;
                            // When the server response is not ok, the entries built so far are
                            // still sent as a success.
                            if (headerResponse.isOk()) {
                                if (!CollectionUtil.isEmpty(response.personInfos)){
                                    for (PersonInfo personInfo : response.personInfos) {
                                        // The record's email is passed separately and is written
                                        // out only when needEmail is set.
                                        JSONObject object = buildPersonJson(personInfo.parserToPerson(null), isExtFriend,isAppUserId,personInfo.email);
                                        if (object != null) {
                                            personArray.put(object);
                                        }
                                    }
                                }
                            }
                            if (personArray.length() >= 0) {
                                returnJson[0] = new JSONObject();
                                returnJson[0].put("persons", personArray);
                                resultSender.success(returnJson[0]);
                            } else {
                                resultSender.fail("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            } else {
                if (personArray.length() >= 0) {
                    returnJson[0] = new JSONObject();
                    returnJson[0].put("persons", personArray);
                    resultSender.success(returnJson[0]);
                } else {
                    resultSender.fail("");
                }
            }

        } catch (Exception e) {
            Logger.i("WebActivity", "toJumpSelectPerson:" + e.getMessage());
        }
    }

    /**
     * Returns null when both oid and id are blank, and callers skip that person. phone, personId,
     * remarkName and remarkCompanyName are written only for outside friends, with empty strings as
     * defaults. wbUseId is added only when isAppUserId is true and wbUserId is non-empty, encoded
     * by EncodeUtils and lowercased.
     */
    private JSONObject buildPersonJson(PersonDetail person, boolean isExtFriend,boolean isAppUserId,String personEmail) {
        JSONObject object = new JSONObject();
        String openId = person.oid;
        String name = person.name;
        String userIcon = person.photoUrl;
        String phone = StringUtils3.isBlank(person.defaultPhone) ? "" :
                person.defaultPhone;
        String personId = person.id;
        String eid = person.eid;
        String remarkName = StringUtils3.isBlank(person.remark_name) ? "" : person.remark_name;
        String remarkCompanyName = StringUtils3.isBlank(person.remark_companyname) ? "" : person.remark_companyname;
        String wbUserId = "";
        if (!StringUtils3.isEmpty(person.wbUserId)) {
            wbUserId = EncodeUtils.encode(person.wbUserId).toLowerCase();

        }
        if (StringUtils3.isBlank(openId) && StringUtils3.isBlank(personId)) {
            return null;
        }

        try {
            object.put("openId", openId);
            object.put("name", name);
            object.put("eid", eid);
            object.put("avatarUrl",
                    StringUtils3.isEmpty(userIcon) ?
                            AppConstants.getDefaultAvatar(null) : userIcon);
            if (isExtFriend) {
                object.put("phone", phone);
                object.put("personId", personId);
                object.put("remarkName", remarkName);
                object.put("remarkCompanyName", remarkCompanyName);
            }

            if(isAppUserId&&!StringUtils3.isEmpty(wbUserId)){
                object.put("wbUseId",wbUserId);
            }

            if (needEmail){
                object.put("email",personEmail);
            }
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored.
        if (requestCode == RequestCodes.REQ_SELECT_OUTSIDE_FRIENDS) {
            onSelectResult(resultCode, data, true);
        } else if (requestCode == RequestCodes.REQ_SELECT_PERSON_CONTACTS) {
            onSelectResult(resultCode, data, false);
        }
        return false;
    }
}
