/*
 * Wraps the current shift, an SAClassInfo, as a result by passing it to the BaseResultWrap
 * constructor.
 */
package com.galvonex.attendance.data.wrap;

import com.galvonex.attendance.data.SAClassInfo;

/** 当前班次结果 */
public class SAClassInfoResult extends BaseResultWrap<SAClassInfo> {

    public SAClassInfoResult(SAClassInfo data) {
        super(data);
    }
}
