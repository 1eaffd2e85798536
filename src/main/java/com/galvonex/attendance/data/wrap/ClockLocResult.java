/*
 * Wraps a YZJLocation as the clock location result by handing it to the BaseResultWrap
 * constructor.
 */
package com.galvonex.attendance.data.wrap;

import com.galvonex.location.data.YZJLocation;

/** 定位结果 */
public class ClockLocResult extends BaseResultWrap<YZJLocation> {

    public ClockLocResult(YZJLocation data) {
        super(data);
    }
}
