/*
 * Pairs the request's status code with its message list; both are stored and returned as given, so
 * the list stays null until set.
 */
package model;

import java.util.List;

/**
 * The state of an external friend request (2: accepted) and its messages.
 */
public class ExtUserAcceptDetailResult {
    /**
     * Stays 0 until setStatus runs.
     */
    private int status;
    private List<ExtUserAcceptDetailInfo> extUserAcceptDetailInfoList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ExtUserAcceptDetailInfo> getExtUserAcceptDetailInfoList() {
        return extUserAcceptDetailInfoList;
    }

    public void setExtUserAcceptDetailInfoList(List<ExtUserAcceptDetailInfo> list) {
        this.extUserAcceptDetailInfoList = list;
    }
}
