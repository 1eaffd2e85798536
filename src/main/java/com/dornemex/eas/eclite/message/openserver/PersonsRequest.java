package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

/**
 * The persons of the user's company by id (personIds: a JSON array of ids); answered by
 * PersonsResponse.
 */
public class PersonsRequest extends BaseOpenTokenRequest {
    public String personIds;

    @Override
    public void initRequest() {
        setUrl(1, "ecLite/convers/getPersonsByIds.action");
    }

    @Override
    public RequestHeader[] getParams() {
        return RequestHeader.create("personIds", personIds).build();
    }
}
