/*
 * Posts a group id, plus extId when it is set, to the group QR code endpoint and turns the JSON
 * reply into a GroupQrCodeResult. The URL is fixed in the constructor, getPureJSON supplies the
 * body, and parse reads the answer.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

import contact2.GroupQrCodeResult;

/** The join QR code of a group: its url (with the code's qrcode= id), description and validity. */
public class GroupQrcodeRequest extends PureJSONRequest<GroupQrCodeResult> {

    private final String groupId;
    private final String extId;

    public GroupQrcodeRequest(String groupId, String extId, Response.ResponseListener<GroupQrCodeResult> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/getGroupQrCode"), listener);
        this.groupId = groupId;
        this.extId = extId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // putOpt leaves extId out of the body when it is null, giving for example
        // {"groupId":"g1"}.
        return new JSONObject().put("groupId", groupId).putOpt("extId", extId).toString();
    }

    @Override
    protected GroupQrCodeResult parse(String data) throws ParseException {
        try {
            // Missing fields take the optX defaults: an empty string for url and desc, and 0 for
            // validDays and expireTime. A reply of {} therefore gives an empty result rather than
            // an error.
            JSONObject json = new JSONObject(data);
            GroupQrCodeResult result = new GroupQrCodeResult();
            result.setUrl(json.optString("url"));
            result.setDesc(json.optString("desc"));
            result.setValidDays(json.optInt("validDays"));
            result.setExpireTime(json.optLong("expireTime"));
            return result;
        } catch (JSONException e) {
            // Only malformed JSON fails here, and it is rethrown as the network library's
            // ParseException.
            throw new ParseException(e);
        }
    }
}
