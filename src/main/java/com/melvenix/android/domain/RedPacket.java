package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The state of a red packet after grabbing it; status 3 means it can no longer be opened.
 */
public class RedPacket implements Serializable {
    public int status;
}
