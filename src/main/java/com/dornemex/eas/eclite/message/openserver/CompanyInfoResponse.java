/*
 * Wraps the single data object in a one-element array, so that CompanyContact.getCompanyContacts
 * can parse it, and keeps the first contact it returns.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.melvenix.android.domain.CompanyContact;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/** The answer to CompanyInfoRequest: the company, read as CompanyContact reads one. */
public class CompanyInfoResponse extends BaseOpenResponse {
    public CompanyContact companyContact;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // With no data object, companyContact stays null.
        if (data != null) {
            companyContact = CompanyContact.getCompanyContacts(new JSONArray().put(data)).get(0);
        }
    }
}
