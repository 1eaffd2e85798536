package com.melvenix.android.domain;

/**
 * An address-book contact uploaded for friend recommendations (sent as JSON).
 */
public class ContactPerson {
    public String name;
    public String phone;
}
