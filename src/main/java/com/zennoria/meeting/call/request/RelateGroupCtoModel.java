package com.zennoria.meeting.call.request;

import java.util.List;

/**
 * The meeting server's answer about groups related to a room: how many more may be related (or,
 * after relating, how many were), and the ids of the groups that failed.
 */
public class RelateGroupCtoModel {
    private int count;
    private List<String> list;

    public int getCount() {
        return count;
    }

    public List<String> getList() {
        return list;
    }
}
