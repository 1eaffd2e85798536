package com.dornemex.eas.eclite.message.openserver;

/**
 * External persons (of other companies) by id (personIds: a JSON array of ids); answered by
 * ExtPersonsResponse.
 */
public class ExtPersonsRequest extends PersonsRequest {

    @Override
    public void initRequest() {
        setUrl(1, "ecLite/convers/getExtPersonsByIds.action");
    }
}
