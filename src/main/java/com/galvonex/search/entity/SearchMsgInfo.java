package com.galvonex.search.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;

/**
 * One message a search found in a chat: the message and its text with the matched words between
 * <em> and </em> (highlight).
 */
public class SearchMsgInfo implements Serializable {
    public RecMessageItem message;
    public String highlight;
}
