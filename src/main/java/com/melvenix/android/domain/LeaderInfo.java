package com.melvenix.android.domain;

/**
 * A leader of a person, as shown on the person's card.
 */
public class LeaderInfo {
    public String personId;
    public String personName;
    public String photoUrl;
}
