package com.galvonex.contact.domain;

/**
 * The black-list settings of a person (filled by Gson): whether the user blocked them and whether
 * they are a senior executive.
 */
public class BlackListSetInfo {
    public boolean pullBlack;
    public boolean isSeniorExecutive;
}
