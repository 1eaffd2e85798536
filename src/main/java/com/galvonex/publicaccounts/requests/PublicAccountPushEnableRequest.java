/*
 * Builds a JSON body from the public action and pid fields, logs it, and posts it to the
 * public-account message-rejection endpoint; the reply body is discarded.
 */
package com.galvonex.publicaccounts.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicAccountPushEnableRequest extends PureJSONRequest<Void> {
    public String action;
    public String pid;

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // putOpt skips a key whose value is null, so an unset action or pid is left out of the
        // body rather than sent as null.
        jsonObject.putOpt("action", action)
                .putOpt("pid", pid);
        Logger.t("asos", "PublicAccountPushEnableRequest getPureJSON :" + jsonObject.toString());
        return jsonObject.toString();
    }

    public PublicAccountPushEnableRequest() {
        super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/pubacct/rejectMsgPidByUser.action"), null);
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }
}
