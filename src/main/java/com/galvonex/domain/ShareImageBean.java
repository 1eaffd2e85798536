package com.galvonex.domain;

/**
 * A local picture to share into a chat.
 */
public class ShareImageBean {
    private final String path;

    public ShareImageBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
