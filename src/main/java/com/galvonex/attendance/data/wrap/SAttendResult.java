/*
 * A result whose getters read the record inside the SAttendSign payload. When the payload or its
 * record is null they return fixed fallbacks instead: status 1, clock id null, free-time-in true.
 */
package com.galvonex.attendance.data.wrap;

import com.galvonex.attendance.controll.DAttendBtnState;
import com.galvonex.attendance.data.SAttendSign;

public class SAttendResult extends BaseResultWrap<SAttendSign> {
    /**
     * Public and also reached through getAttendState and setAttendState; both routes use this same
     * field.
     */
    public DAttendBtnState mAttendState;


    public int getApprovalStatus() {
        SAttendSign data = getData();
        if (data != null && data.getRecord() != null) {
            return data.getRecord().getStatus();
        }
        return 1;
    }

    public String getClockId() {
        SAttendSign data = getData();
        if (data != null && data.getRecord() != null) {
            return data.getRecord().getId();
        }
        return null;
    }

    public boolean isFreeTimeIn() {
        SAttendSign data = getData();
        if (data != null && data.getRecord() != null) {
            return data.getRecord().isFreeTimeIn();
        }
        return true;
    }

    public SAttendResult(SAttendSign data) {
        super(data);
    }

    public DAttendBtnState getAttendState() {
        return mAttendState;
    }

    public void setAttendState(DAttendBtnState btnState) {
        mAttendState = btnState;
    }
}
