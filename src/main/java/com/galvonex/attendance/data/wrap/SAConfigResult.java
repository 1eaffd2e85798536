/*
 * Wraps the group's SAttendConfig as a result by passing it to the BaseResultWrap constructor.
 */
package com.galvonex.attendance.data.wrap;

import com.galvonex.attendance.data.SAttendConfig;

/** 考勤配置结果 */
public class SAConfigResult extends BaseResultWrap<SAttendConfig> {

    public SAConfigResult(SAttendConfig data) {
        super(data);
    }
}
