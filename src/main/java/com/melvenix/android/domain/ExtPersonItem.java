package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.PersonInfo;

/**
 * An external contact: the id to chat with and the person's info.
 */
public class ExtPersonItem {
    public String extId;
    public PersonInfo personInfo;
}
