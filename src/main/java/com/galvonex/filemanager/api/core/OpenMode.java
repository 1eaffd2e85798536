package com.galvonex.filemanager.api.core;

/**
 * Where the file explorer lists from: the files the app downloaded, or the device's storage. 0
 * stands for no choice (FEConfig's prior mode), so the values start at 1.
 */
public enum OpenMode {
    YZJ_OWN(1),
    LOCAL(2);

    private final int value;

    OpenMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
