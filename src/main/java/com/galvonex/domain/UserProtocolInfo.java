package com.galvonex.domain;

/**
 * Whether the user has agreed to the current user agreement (filled by Gson).
 */
public class UserProtocolInfo implements java.io.Serializable {
    public boolean isAgree;
}
