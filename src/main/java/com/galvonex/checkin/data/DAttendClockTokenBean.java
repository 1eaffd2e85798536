package com.galvonex.checkin.data;

import java.io.Serializable;

/**
 * A clock token from the server (DAttendGenTokenRequest): a sign made offline carries it, with the
 * server's time when it was issued.
 */
public class DAttendClockTokenBean implements Serializable {
    private String token;
    private long time;

    public String getToken() {
        return token;
    }

    public long getTime() {
        return time;
    }
}
