/*
 * Collects the fields for moving a contact into a CRM customer into one JSON object through
 * setters, sends that object as the body, and ignores the answer. Each setter writes straight into
 * the shared body, so a later call with the same key replaces the earlier value, and a field never
 * set is absent.
 */
package com.galvonex.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves an external friend into a CRM customer company: the customer and the person's fields.
 */
public class ChangeUserRequest extends PureJSONRequest<Void> {
    private final JSONObject body = new JSONObject();

    public ChangeUserRequest(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/extcontact/changeUser"), listener);
    }

    /**
     * Rethrows the checked JSONException as IllegalArgumentException, so the setters need no
     * throws clause.
     */
    private void put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setCrmCompany(String crmCompany) {
        // Passing null removes the key rather than sending a null, as org.json's put does for null
        // values.
        put("crmCompany", crmCompany);
    }

    public void setCrmType(String crmType) {
        put("crmType", crmType);
    }

    public void setCustomRemark(JSONArray customRemark) {
        put("customRemark", customRemark);
    }

    public void setCustomerId(String customerId) {
        put("customerId", customerId);
    }

    public void setCustomerPersonId(String customerPersonId) {
        put("customerPersonId", customerPersonId);
    }

    public void setCustomerUserOid(String customerUserOid) {
        put("customerUserOid", customerUserOid);
    }

    public void setCustomerUserid(String customerUserid) {
        put("customerUserid", customerUserid);
    }

    public void setPhones(JSONObject phones) {
        put("phones", phones);
    }

    @Override
    public String getPureJSON() {
        // The body is serialized when the request asks for it, so it holds whatever the setters
        // have written by then.
        return body.toString();
    }

    @Override
    protected Void parse(String data) {
        // Any reply is discarded; the listener gets null.
        return null;
    }
}
