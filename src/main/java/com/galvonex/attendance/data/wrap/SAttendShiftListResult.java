/*
 * Wraps today's shift list data, an SAShiftListData, as a result by passing it to the
 * BaseResultWrap constructor.
 */
package com.galvonex.attendance.data.wrap;

import com.galvonex.attendance.data.SAShiftListData;

/** 班次列表结果 */
public class SAttendShiftListResult extends BaseResultWrap<SAShiftListData> {

    public SAttendShiftListResult(SAShiftListData data) {
        super(data);
    }
}
