/*
 * Fetches a set of boolean flags from the enterprise gateway with an empty JSON body and maps them
 * onto AllowOrgAdminProperties with Gson. Each request carries a fixed appkey header and a
 * signature that ClientIdProvider supplies when the headers are built. Parse failures are
 * swallowed, so listeners get an object with every flag false instead of an error.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class GetAllowOrgAdminPropertiesRequest extends PureJSONRequest<GetAllowOrgAdminPropertiesRequest.AllowOrgAdminProperties> {

    @Override
    public Map<String, String> getHeaders() {
        // The parent's header map is extended in place, so its headers stay and these two keys are
        // added or replaced.
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "eHVudG9uZw");
        map.put("signature", ClientIdProvider.signature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    @Override
    protected AllowOrgAdminProperties parse(String res) throws ParseException {
        try {
            return new Gson().fromJson(res, AllowOrgAdminProperties.class);
        } catch (Exception e) {
            // A new instance has every boolean at its default of false, so malformed JSON reads as
            // every option being off.
            return new AllowOrgAdminProperties();
        }
    }

    public GetAllowOrgAdminPropertiesRequest(Response.ResponseListener<AllowOrgAdminProperties> responseListener) {
        super(UrlUtils.buildDefaultUrl("gateway/openimport/enterprise/getAllowOrgAdminProperties"), responseListener);
    }

    /**
     * Gson fills these public fields by matching JSON keys to field names, and a key missing from
     * the response leaves its field false.
     */
    public static class AllowOrgAdminProperties implements IProguardKeeper {
        /**
         * 部门
         */
        public boolean department;
        /**
         * 姓名
         */
        public boolean name;
        /**
         * 离职
         */
        public boolean quit;
        /**
         * 是否隐藏修改手机号码
         */
        public boolean hideUpdatePhone;

        /**
         * 性别
         */
        public boolean gender;
        /**
         * 职位
         */
        public boolean jobTitle;
        /**
         * 设置直属上级
         */
        public boolean setDirectManager;

        /**
         * 兼职
         */
        public boolean partTimeJob;

    }
}
