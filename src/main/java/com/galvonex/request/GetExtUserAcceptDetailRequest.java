/*
 * Sends one user id as a JSON body to an external-contact endpoint and turns the reply into a
 * result holding a status code and a list of message entries. The constructor fixes the URL, and
 * the caller must set the user id before the request is sent, because getPureJSON reads the field
 * when the body is built. getHeaders adds an app key and a signature from ClientIdProvider to the
 * base headers. parse builds one info object per array element and wraps any failure in
 * ParseException.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

import model.ExtUserAcceptDetailInfo;
import model.ExtUserAcceptDetailResult;

import app.video.config.ClientIdProvider;

public class GetExtUserAcceptDetailRequest extends PureJSONRequest<ExtUserAcceptDetailResult> {

    private String userId;

    @Override
    public Map<String, String> getHeaders() {
        // The base headers are extended rather than replaced, so whatever the base class supplies
        // stays in place.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        return obj.toString();
    }

    @Override
    protected ExtUserAcceptDetailResult parse(String jsonStr) throws ParseException {
        try {
            // An empty or null body gives a null result instead of an exception, so listeners must
            // handle null.
            boolean empty = StringUtils3.isEmpty(jsonStr);
            if (empty) {
                return null;
            }
            JSONObject object = new JSONObject(jsonStr);
            ExtUserAcceptDetailResult extPersonValidateVo = new ExtUserAcceptDetailResult();
            extPersonValidateVo.setStatus(object.optInt("status"));
            JSONArray msgListArray = object.optJSONArray("msgList");
            // msgList stays null when "msgList" is missing or empty, so the result carries null,
            // not an empty list; for example {"status":1,"msgList":[]} gives status 1 and a null
            // list.
            ArrayList<ExtUserAcceptDetailInfo> msgList = null;
            if (msgListArray != null && msgListArray.length() > 0) {
                msgList = new ArrayList<>();
                for (int i = 0; i < msgListArray.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and the
                    // calls below then throw, which the catch turns into ParseException.
                    JSONObject msgListObj = msgListArray.optJSONObject(i);
                    ExtUserAcceptDetailInfo msgVo = new ExtUserAcceptDetailInfo();
                    msgVo.setCreateTime(msgListObj.optString("creatTime"));
                    msgVo.setFromUserId(msgListObj.optString("fromUserId"));
                    msgVo.setMsg(msgListObj.optString("msg"));
                    msgVo.setMsgId(msgListObj.optString("msgId"));
                    msgVo.setToUserId(msgListObj.optString("toUserId"));
                    msgList.add(msgVo);
                }
            }
            extPersonValidateVo.setExtUserAcceptDetailInfoList(msgList);
            return extPersonValidateVo;
        } catch (Exception e) {
            // Every failure, including JSON syntax errors and non-object elements, reaches the
            // caller as ParseException.
            throw new ParseException(e);
        }
    }

    public GetExtUserAcceptDetailRequest(Response.ResponseListener<ExtUserAcceptDetailResult> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/extcontact/getExtUserAcceptDetail"), listener);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
