package com.galvonex.checkin.data;

import java.io.Serializable;

/**
 * A GPS sign point of the daily check-in: its centre and the radius (offset, metres) within which a
 * sign counts as there.
 */
public class DGpsAttendSetsBean implements Serializable {
    private double lat;
    private double lng;
    private double offset;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getOffset() {
        return offset;
    }
}
