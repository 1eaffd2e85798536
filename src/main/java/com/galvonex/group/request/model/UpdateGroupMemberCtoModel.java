package com.galvonex.group.request.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a change of a group's members: the group and its members after the change.
 */
public class UpdateGroupMemberCtoModel {
    public String groupId;
    public List<String> participantIds = new ArrayList<>();
}
