package com.galvonex.chatfile.ui.action;

import com.melvenix.android.domain.KdFileInfo;

/**
 * The file a group file action works on, with its group.
 */
public class GFArgs {
    private final String groupId;
    private final KdFileInfo fileInfo;

    public GFArgs(String groupId, KdFileInfo fileInfo) {
        this.groupId = groupId;
        this.fileInfo = fileInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public KdFileInfo getFileInfo() {
        return fileInfo;
    }
}
