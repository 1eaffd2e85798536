/*
 * Requests a share link for an external contact id and wraps the reply object in ShareWeixinLink.
 * setExtId must be called before the body is built. getHeaders adds an app key and a signature
 * from ClientIdProvider.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import entity.ShareWeixinLink;

import app.video.config.ClientIdProvider;

public class GetShareWeixinLinkRequest extends PureJSONRequest<ShareWeixinLink> {

    private String extId;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        // The body key is the lower-case "extid", unlike the field name.
        obj.put("extid", extId);
        return obj.toString();
    }

    @Override
    protected ShareWeixinLink parse(String jsonStr) throws ParseException {
        try {
            // Any failure, including a non-object or empty reply or an error inside the
            // ShareWeixinLink constructor, is rethrown as ParseException.
            JSONObject obj = new JSONObject(jsonStr);
            ShareWeixinLink shareWeixinLink = new ShareWeixinLink(obj);
            return shareWeixinLink;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public GetShareWeixinLinkRequest(Response.ResponseListener<ShareWeixinLink> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/extcontact/getShareWeixinLink"), listener);
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }
}
