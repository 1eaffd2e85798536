/*
 * Holds a single nullable extFriend setting. The getter reports 1 whenever the value is unset or
 * null, while toString prints the raw value, which can be null.
 */
package com.galvonex.account.behaviorcontrol;

import androidx.annotation.Keep;

@Keep
public class BehaviorControlProfile {
    private Integer extFriend;

    public int getExtFriend() {
        return extFriend == null ? 1 : extFriend;
    }

    public void setExtFriend(Integer extFriend) {
        this.extFriend = extFriend;
    }

    @Override
    public String toString() {
        return "BehaviorControlProfile{" +
                "extFriend=" + extFriend +
                '}';
    }
}
