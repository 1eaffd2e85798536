package com.galvonex.PermissionDialogUtils;

import java.io.Serializable;

/** One permission the app asks for: why, as a title and a line of text. */
public class PermTipItem implements Serializable {
    public String title;
    public String content;

    public PermTipItem() {
    }

    public PermTipItem(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
