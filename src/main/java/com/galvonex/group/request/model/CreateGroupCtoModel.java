package com.galvonex.group.request.model;

import com.dornemex.eas.eclite.model.Group;

/**
 * The server's answer to a group creation: the new group as its chat list gives it.
 */
public class CreateGroupCtoModel {
    public Group group;
}
