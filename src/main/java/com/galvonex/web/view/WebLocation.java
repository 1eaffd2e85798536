package com.galvonex.web.view;

/** Where a web view sits: a home tab, a drawer, or a page of its own (the SampleWebView "location" attribute). */
public enum WebLocation {
    HOME(0),
    DRAWER(1),
    SINGLE(2);

    private final int value;

    WebLocation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
