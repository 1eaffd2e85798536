package com.galvonex.networksdk.exception;

/**
 * The request was canceled before its result arrived.
 */
public class CanceledException extends NetworkException {

    public CanceledException() {
        super("canceled");
    }
}
