package com.melvenix.android.domain;

/**
 * An external friend record of a person.
 */
public class ExtFriend {
}
