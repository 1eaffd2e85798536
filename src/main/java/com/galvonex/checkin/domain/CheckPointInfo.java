package com.galvonex.checkin.domain;

import java.io.Serializable;

/**
 * A place picked on the check-point map ("setcheckpointinfokey" in the result): its name, address and
 * position.
 */
public class CheckPointInfo implements Serializable {
    public String positionName;
    public String address;
    public double lat;
    public double lng;
}
