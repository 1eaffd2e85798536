package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.PersonInfo;

import java.util.List;

/**
 * The person cards PersonInfosRequest asked for, in the server's order.
 */
public class PersonInfosResponse extends PartHidePersonInfoResponse {
    public List<PersonInfo> personInfos = persons;
}
