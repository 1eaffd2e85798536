package com.galvonex.checkin.domain;

import java.io.Serializable;

/**
 * A work place of a sign group, shown on the check-point map.
 */
public class SignPointInfo implements Serializable {
}
