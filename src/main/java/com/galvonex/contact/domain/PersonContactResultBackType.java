/*
 * Holds three flags, false until set, that tell which kinds of result are wanted back: the picked
 * person list, a business operation and a personal-card share. Only setters are shown, and being
 * Serializable the object can be carried as one value.
 */
package com.galvonex.contact.domain;

import java.io.Serializable;

/**
 * What the person picker hands back when it closes.
 */
public class PersonContactResultBackType implements Serializable {
    private boolean needPersonListBack;
    private boolean needOperateBusinessBack;
    private boolean needOperatePersonalCardShare;

    public void setNeedPersonListBack(boolean needPersonListBack) {
        this.needPersonListBack = needPersonListBack;
    }

    public void setNeedOperateBusinessBack(boolean needOperateBusinessBack) {
        this.needOperateBusinessBack = needOperateBusinessBack;
    }

    public void setNeedOperatePersonalCardShare(boolean needOperatePersonalCardShare) {
        this.needOperatePersonalCardShare = needOperatePersonalCardShare;
    }
}
