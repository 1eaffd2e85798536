package com.galvonex.networksdk.network;

/**
 * Holder of the upload progress listener type that MultipartRequest carries.
 */
public final class ProgressCallbacks {

    private ProgressCallbacks() {
    }

    public interface ProgressListener {
    }
}
