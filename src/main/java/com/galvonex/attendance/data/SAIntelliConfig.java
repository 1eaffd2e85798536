package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

/** 智能考勤助手设置: whether assisted clocking is on. */
public class SAIntelliConfig implements IProguardKeeper {
    public boolean open;
}
