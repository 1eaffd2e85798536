package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A kind of visit a mobile sign-in can be tagged with, and whether it is picked.
 */
public class Visit implements Serializable {
    private String title;
    private String type;
    private boolean check;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setIsCheck(boolean check) {
        this.check = check;
    }
}
