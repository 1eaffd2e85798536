/*
 * Pairs a chosen shift with the group it was chosen for. The shift is fixed when the object is
 * built; the group id and version are set afterwards and stay null and 0 until they are.
 */
package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/** A shift the user chose, with the group (id and version) it is set for. */
public class SAWrapClassInfo implements IProguardKeeper, Serializable {
    /**
     * Final, so one wrapper always refers to the same shift.
     */
    private final SAClassInfo classInfo;
    private String groupId;
    private int groupVersion;

    public SAWrapClassInfo(SAClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public SAClassInfo getClassInfo() {
        return classInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(int groupVersion) {
        this.groupVersion = groupVersion;
    }
}
