package com.galvonex.domain;

import java.io.Serializable;

/**
 * A classification of group chats: its id, name and how many groups it holds. Recommended ones are
 * the built-in classifications.
 */
public class GroupClassifyEntity implements Serializable {
    public String id;
    public String name;
    public boolean recommend;
    public int count;

    /** Built-in classifications keep their names; the user's own ones can be renamed. */
    public boolean isConstantClassify() {
        return recommend;
    }
}
