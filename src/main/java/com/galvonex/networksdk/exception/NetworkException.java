package com.galvonex.networksdk.exception;

/**
 * Base of every failure a request reports: the error code and the message shown to the user.
 */
public class NetworkException extends Exception {

    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
