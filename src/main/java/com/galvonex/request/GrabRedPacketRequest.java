/*
 * Sends the packet type and ids set through setParams, and keeps only status from the reply in a
 * new RedPacket, leaving its other fields at their defaults.
 */
package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.domain.RedPacket;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grabs a red packet of a group; the answer is the packet's state for this user.
 */
public class GrabRedPacketRequest extends PureJSONRequest<RedPacket> {
    private int redType;
    private String groupId;
    private String redId;

    public GrabRedPacketRequest(Response.ResponseListener<RedPacket> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/redpacket/grab.action"), listener);
    }

    public void setParams(int redType, String groupId, String redId) {
        this.redType = redType;
        this.groupId = groupId;
        this.redId = redId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // redType is always written, as 0 if setParams was never called; groupId and redId are
        // left out when null.
        return new JSONObject().put("redType", redType).putOpt("groupId", groupId).putOpt("redId", redId).toString();
    }

    @Override
    protected RedPacket parse(String data) throws ParseException {
        try {
            RedPacket redPacket = new RedPacket();
            // A missing or non-numeric status reads as 0, and malformed JSON becomes
            // ParseException.
            redPacket.status = new JSONObject(data).optInt("status");
            return redPacket;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
