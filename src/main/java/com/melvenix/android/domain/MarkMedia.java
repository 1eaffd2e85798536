package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The content of a mark (bookmark) or a merged record: type 1 calendar, 2 picture, 3 link, 5 rich
 * text; header, text and icon for display, uri to open.
 */
public class MarkMedia implements Serializable {
    public int type;
    public String header;
    public String text;
    public String description;
    public String icon;
    public String uri;
    public String sendTime;
    public String imgUrl;
    public Long size;
    public Object serverDescObject;
    public String msgMarkBlockDescriptor;
}
