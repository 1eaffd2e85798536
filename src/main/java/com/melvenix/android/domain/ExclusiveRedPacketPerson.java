package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A person an exclusive red packet is meant for.
 */
public class ExclusiveRedPacketPerson implements Serializable {
    public String id;
    public String eid;
    public String wbUserId;
    public String wbUseId;
    public String name;
    public String avatarUrl;
}
