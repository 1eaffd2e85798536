/*
 * Uploads the user's contact list and receives a list of recommended company contacts. getPureJSON
 * serializes the ContactPerson list with Gson and encrypts that JSON with AESEncryptor, using the
 * key from AudioDirs.getKey(). It sends the result beside the user id and the showunjoinable
 * value. parse turns the JSON array reply into CompanyContact objects for the listener. setParams
 * must run before the body is built.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.domain.ContactPerson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import crypto.AESEncryptor;
import dirs.AudioDirs;

/**
 * 上传联系人
 *
 */
public class UploadContactAndRecommendRequest extends
        PureJSONRequest<List<CompanyContact>> {
    private String userId;
    private List<ContactPerson> persons;
    private String showunjoinable;

    @Override
    public Map<String, String> getHeaders() {
        // Adds the fixed appkey value and a client-id signature to the parent headers.
        Map<String, String> headers = super.getHeaders();
        String key = "eHVudG9uZw";
        headers.put("appkey",key);
        String clientId = ClientIdProvider.getClientId();
        headers.put("signature",clientId);
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        final JSONObject object = new JSONObject();
        // The body key is the lowercase "userid", not the field name.
        object.put("userid",userId);
        object.put("showunjoinable",showunjoinable);

        Gson gson = new Gson();
        // If persons is null, Gson produces the text "null", which is then encrypted like any
        // list.
        String userJson =gson.toJson( persons);
        String aesCode=AESEncryptor.encrypt(userJson, AudioDirs.getKey());
        // When encryption yields null, the key is still sent with an empty string, so the body
        // always carries "contacts"; "en" is always true.
        object.put("contacts",aesCode == null ? "" : aesCode);
        object.put("en",true);
        return object.toString();
    }

    public void setParams(String userId,List<ContactPerson> persons, String showunjoinable) {
        this.userId = userId;
        this.persons = persons;
        this.showunjoinable = showunjoinable;
    }

    public UploadContactAndRecommendRequest(
            Response.ResponseListener<List<CompanyContact>> aListResponseListener_) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/uploadcontactsandrecommend"),
                aListResponseListener_);
    }

    @Override
    protected List<CompanyContact> parse(String s) throws ParseException {
        // Any failure, whether the reply is not a JSON array or CompanyContact.getCompanyContacts
        // throws, is wrapped in ParseException so it is reported through the failure path.
        try {
            JSONArray responJsonArray = new JSONArray(s);
            return CompanyContact.getCompanyContacts(responJsonArray);
        }catch (Exception e)
        {
            throw new ParseException(e);
        }

    }

}
