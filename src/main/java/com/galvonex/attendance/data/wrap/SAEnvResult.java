/*
 * Wraps the clock environment SAEnvConfig as a result by passing it to the BaseResultWrap
 * constructor.
 */
package com.galvonex.attendance.data.wrap;

import com.galvonex.attendance.data.SAEnvConfig;

/** 打卡环境配置结果 */
public class SAEnvResult extends BaseResultWrap<SAEnvConfig> {

    public SAEnvResult(SAEnvConfig data) {
        super(data);
    }
}
