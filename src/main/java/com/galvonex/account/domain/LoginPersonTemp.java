package com.galvonex.account.domain;

/**
 * An account that has logged in on this device: its id, the name it logs in with and its picture.
 */
public class LoginPersonTemp {
    public String id;
    public String name;
    public String profile;
}
