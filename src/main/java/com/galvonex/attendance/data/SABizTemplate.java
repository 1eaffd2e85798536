package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/** An approval form template (light app id and form code) that a clock may need. */
public class SABizTemplate implements IProguardKeeper, Serializable {
    public String appId;
    public String codeId;
    public String title;
}
