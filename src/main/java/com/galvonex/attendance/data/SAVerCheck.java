package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

/** The server's answer whether this app version supports the attendance rules, with its message. */
public class SAVerCheck implements IProguardKeeper {
    private boolean support;
    private String msg;

    public boolean isSupport() {
        return support;
    }

    public String getMsg() {
        return msg;
    }
}
