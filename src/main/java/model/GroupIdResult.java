package model;

import java.util.List;

/**
 * The group chat of a department (by its org id) and the ids of its admins.
 */
public class GroupIdResult {
    private String groupId;
    private List<String> adminIds;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setAdminIds(List<String> adminIds) {
        this.adminIds = adminIds;
    }
}
