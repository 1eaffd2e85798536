/*
 * Keeps the ticket from the server's answer for getTicket.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/** The answer to TicketRequest: the ticket. */
public class TicketResponse extends BaseOpenResponse {
    private String ticket;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // When data is an object the ticket comes from its ticket field; otherwise data itself is
        // read as the ticket.
        ticket = data == null ? getString(json, "data") : getString(data, "ticket");
    }

    public String getTicket() {
        return ticket;
    }
}
