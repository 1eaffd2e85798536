package com.galvonex.search.entity;

import java.io.Serializable;

/** An approval a search found: its title and when it was created (epoch ms). */
public class ApprovalSearchBean implements Serializable {
    public String title;
    public long createTime;
}
