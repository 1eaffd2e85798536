/*
 * Lets the page pick people through PersonContactsSelectActivity and returns them as JSON. execute
 * records whether email mode was requested, configures the selection screen and starts it with
 * SELECT_PERSON. The selection comes back through the shared GroupSelectCache, not through the
 * result intent. In normal mode the reply is built from the picked PersonDetail list. In email
 * mode the ids go to a batch server request, and the reply lists each person's email addresses.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.message.openserver.BatchPersonRequest;
import com.dornemex.eas.eclite.message.openserver.BatchPersonResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.ApiClient;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import app.util.ActivityUtils;
import app.util.GroupSelectCache;
import app.util.IntentLauncher;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import callback.ResponseCallback;
import log.Logger;
import ui.web.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPersonOperation extends BaseOperation implements ActivityResultListener {

    /**
     * Set in execute from the request's "extra" on every call. sendPersons also resets it after the email branch.
     */
    protected boolean emailMode = false;

    public SelectPersonOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {

        final JSONObject jsonObj = request.getParams();
        // With no params the error returns synchronously; after this point every reply goes
        // through mResponse from handleResult.
        if (jsonObj == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        response.setAsync(true);

        boolean isSelectMore = jsonObj.optBoolean("isMulti");
        // hideOrg defaults to true, so the organization view is hidden unless the page passes
        // false; isMulti defaults to false.
        boolean isOrgHidden = jsonObj.optBoolean("hideOrg", true);
        String extra = jsonObj.optString("extra");// 标识是否为查询邮箱
        // Only the exact string "email" turns email mode on. Because the field is overwritten on
        // each call, it reflects the latest execute when the result arrives.
        emailMode = "email".equals(extra);

        Bundle bundle = new Bundle();
        PersonContactResultBackType typeRF = new PersonContactResultBackType();
        typeRF.setNeedPersonListBack(true);
        bundle.putSerializable("personcontactselect_needresult_type", typeRF);
        bundle.putString("intent_is_from_type_key", "is_from_lightapp");
        bundle.putBoolean("is_multiple_choice", isSelectMore);
        bundle.putBoolean("intent_isfrom_light_app_selectPerson", true);
        if (isOrgHidden) {
            bundle.putBoolean("intent_is_org_hidden_mode", true);
        }
        IntentLauncher.startActivityForResultWithExtras(mActivity, PersonContactsSelectActivity.class, bundle,
                RequestCodes.SELECT_PERSON);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.SELECT_PERSON) {
            handleResult(resultCode, data);
        }
        return false;
    }


    private void handleResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The cache is cleared right after it is read, so a later selection cannot pick up
            // this one. A null or empty selection sends an empty error message, and any result
            // other than RESULT_OK sends user_cancel.
            List<PersonDetail> selected = (List<PersonDetail>) GroupSelectCache.getInstance().getSelected();
            GroupSelectCache.getInstance().setSelected(null);
            if (selected != null && selected.size() > 0) {
                sendPersons(selected);
            } else {
                mResponse.sendError("");
            }
        } else {
            mResponse.sendError(ResourceUtils.getString(R.string.user_cancel));
        }
    }

    private void sendPersons(List<PersonDetail> list) {

        final JSONArray personsJson = new JSONArray();
        final JSONObject resultJson = new JSONObject();

        try {
            if (emailMode) {
                // Email mode collects every picked id, empty ones included, into a JSON array
                // string for BatchPersonRequest.ids; for ids a and b that is ["a","b"]. The reply
                // is sent from the callback.
                ArrayList<String> tmpIds = new ArrayList<String>();
                for (final PersonDetail person : list) {
                    tmpIds.add(person.id);
                }

                JSONArray jsonArray = new JSONArray(tmpIds);

                BatchPersonRequest request = new BatchPersonRequest();
                request.ids = jsonArray.toString();
                ApiClient.send(request, new BatchPersonResponse(), new ResponseCallback<BaseOpenResponse>() {
                    @Override
                    public void onResponse(BaseOpenResponse result) {
                        // A reply that arrives after the activity has begun finishing is dropped.
                        if (ActivityUtils.isFinishing(mActivity)) return;
                        if (result.isOk()) {
                            BatchPersonResponse bpr = (BatchPersonResponse) result;
                            if (bpr.persons != null) {
                                for (int i = 0; i < bpr.persons.size(); i++) {
                                    JSONArray emails = new JSONArray();
                                    JSONObject singlePerson = new JSONObject();

                                    PersonInfo per = bpr.persons.get(i);

                                    String personId = per.id; // String的对方ID
                                    String personName = per.name;// String的对方name
                                    String avatarUrl = per.photoUrl;// String的对方头像

                                    // A person with an empty id gets no personId, personName or
                                    // avatarUrl keys, but is still appended with its emails array.
                                    if (!StringUtils3.isEmpty(personId)) {
                                        try {
                                            singlePerson.put("personId", personId);
                                            singlePerson.put("personName", personName);
                                            singlePerson.put("avatarUrl", avatarUrl);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (per.mLoginContacts != null) {
                                        for (int k1 = 0; k1 < per.mLoginContacts.size(); k1++) {
                                            // Only login contacts whose type equals "E" are
                                            // collected into emails, and blank values are skipped.
                                            if (bpr.persons.get(i).mLoginContacts.get(k1).type.equals("E")) {
                                                String email = bpr.persons.get(i).mLoginContacts.get(k1).value;
                                                if (!StringUtils3.isBlank(email)) {
                                                    emails.put(email);
                                                }
                                            }
                                        }
                                    }

                                    try {
                                        singlePerson.put("emails", emails);
                                        personsJson.put(singlePerson);
                                        // The persons key is set again to the same growing array
                                        // after each person, so the final object holds all of
                                        // them; if the server returns an empty persons list, the
                                        // reply is an empty object.
                                        resultJson.put("persons", personsJson);
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                if (resultJson != null) {
                                    mResponse.sendResult(resultJson);
                                }
                            } else {
                                mResponse.sendError("");
                            }
                        } else {
                            mResponse.sendError("");
                        }
                    }
                });
                // The flag is reset as soon as the request is queued; the callback never reads it,
                // so the pending reply is unaffected.
                emailMode = false;
            } else {
                for (final PersonDetail person : list) {
                    String personId = person.id; // String的对方ID
                    String personName = person.name;// String的对方name
                    String avatarUrl = person.photoUrl;// String的对方头像
                    // Plain mode skips people with an empty id entirely. Example: picks with ids
                    // a, "" and b give a persons array with two objects, for a and b.
                    if (StringUtils3.isEmpty(personId)) {
                        continue;
                    }
                    JSONObject singlePerson = new JSONObject();
                    singlePerson.put("personId", personId);
                    singlePerson.put("personName", personName);
                    singlePerson.put("avatarUrl", avatarUrl);
                    personsJson.put(singlePerson);
                }
                JSONObject persons = new JSONObject();
                persons.put("persons", personsJson);
                mResponse.sendResult(persons);
            }
        } catch (Exception e) {
            Logger.w("WebActivity", "toJumpSelectPerson:" + e.getMessage());
        }
    }


}
