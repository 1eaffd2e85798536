/*
 * Asks the server whether the public account given by publicId has unread content, sending the id
 * as JSON and turning the reply into a Boolean.
 */
package com.galvonex.publicaccounts.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicAccountUnreadRequest extends PureJSONRequest<Boolean> {
    public String publicId;

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // putOpt leaves the key out when publicId is null, so an unset id sends an empty object.
        jsonObject.putOpt("publicId", publicId);
        Logger.t("asos", "PublicAccountUnreadRequest getPureJSON :" + jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    protected Boolean parse(String result) throws ParseException {
        // A malformed, empty or null result and a missing hasUnread key all yield false, because
        // every exception is caught here and optBoolean defaults to false; parse therefore never
        // throws ParseException.
        boolean hasUnread = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            hasUnread = jsonObject.optBoolean("hasUnread", false);
        } catch (Exception e) {
            hasUnread = false;
        }
        return hasUnread;
    }

    public PublicAccountUnreadRequest() {
        super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/public/groupListCount.action"), null);
    }
}
