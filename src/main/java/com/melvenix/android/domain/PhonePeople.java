package com.melvenix.android.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A contact of the phone's address book, offered for inviting as an external friend.
 * inviteStauts 5 marks an invitation sent.
 */
public class PhonePeople implements Serializable {
    private String id;
    private String name;
    private String number;
    private String sort_key;
    public int inviteStauts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    /** The number without spaces and dashes. */
    public String getNumberFixed() {
        return number == null ? null : number.replaceAll("[\\s-]", "");
    }

    /** Not invited yet. */
    public boolean isNeedAddExtF() {
        return inviteStauts != 5;
    }

    /** Invited and not yet confirmed. */
    public boolean isNotConfirm() {
        return inviteStauts == 5;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhonePeople && TextUtils.equals(id, ((PhonePeople) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
