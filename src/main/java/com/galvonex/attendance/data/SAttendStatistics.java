/*
 * Holds three read-only flags for the statistics view. With no setters or constructor, each stays
 * false unless code writes the fields directly.
 */
package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

public class SAttendStatistics implements IProguardKeeper {
    private boolean hideAttRuleBtn;
    private boolean openClockRecord;
    private boolean openClockRecordShare;

    public boolean isHideAttRuleBtn() {
        return hideAttRuleBtn;
    }

    public boolean isOpenClockRecord() {
        return openClockRecord;
    }

    public boolean isOpenClockRecordShare() {
        return openClockRecordShare;
    }
}
