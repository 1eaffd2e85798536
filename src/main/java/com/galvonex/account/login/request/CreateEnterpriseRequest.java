/*
 * Sends the company name, phone and fromWhere as one JSON body to the createCompany endpoint. The
 * reply is reduced to the single "eid" string that the listener receives.
 */
package com.galvonex.account.login.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a company (team) with the account of the phone as its first admin; the answer is the new
 * company's eid.
 */
public class CreateEnterpriseRequest extends PureJSONRequest<String> {
    private final String name;
    private final String phone;
    private final String fromWhere;

    public CreateEnterpriseRequest(String name, String phone, String fromWhere, Response.ResponseListener<String> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/createCompany"), listener);
        this.name = name;
        this.phone = phone;
        this.fromWhere = fromWhere;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // org.json's put with a null value removes the key, so a null field is left out of the
        // body.
        return new JSONObject().put("name", name).put("phone", phone).put("fromWhere", fromWhere).toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        try {
            // optString returns an empty string when "eid" is missing, so such a reply still
            // counts as a success.
            return new JSONObject(data).optString("eid");
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
