package com.zennoria.meeting.call.request;

import java.util.ArrayList;
import java.util.List;

/** The meeting server's answer to a new ring: the userIds of the invitees rung again. */
public class ReInviteCtoModel {
    private List<String> list = new ArrayList<>();

    public List<String> getList() {
        return list;
    }
}
