/*
 * Wraps a clock-in record and overtime tips, and gives the record-based checks default answers
 * when no record is present.
 */
package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class SAttendSign implements IProguardKeeper, Serializable {
    private SAttendRecord record;
    private SAttendOvertimeTips tips;

    /**
     * Falls back to 1 when record is null; otherwise returns the record's status.
     */
    public int getApprovalStatus() {
        return getRecord() != null ? getRecord().getStatus() : 1;
    }

    /**
     * A missing record counts as free time in, so this returns true.
     */
    public boolean isFreeTimeIn() {
        return getRecord() != null ? getRecord().isFreeTimeIn() : true;
    }

    public SAttendRecord getRecord() {
        return record;
    }

    public SAttendOvertimeTips getTips() {
        return tips;
    }

    public void setRecord(SAttendRecord record) {
        this.record = record;
    }
}
