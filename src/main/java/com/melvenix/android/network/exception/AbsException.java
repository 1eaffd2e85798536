/*
 * A checked exception for failed background tasks that exposes an error code and a message,
 * preferring the values of a wrapped NetworkException cause.
 */
package com.melvenix.android.network.exception;

import com.galvonex.networksdk.exception.NetworkException;

/**
 * Checked failure of a background task. When it wraps a NetworkException, the code and message
 * come from that error.
 */
public class AbsException extends Exception {

    public AbsException(String message) {
        super(message);
    }

    public AbsException(Throwable cause) {
        super(cause);
    }

    public AbsException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Returns 0 whenever the cause is not a NetworkException, including when there is no cause at
     * all.
     */
    public int getErrorCode() {
        return getCause() instanceof NetworkException ? ((NetworkException) getCause()).getErrorCode() : 0;
    }

    /**
     * Gives the same value as getErrorCode; no separate status is kept.
     */
    public int getStatusCode() {
        return getErrorCode();
    }

    /**
     * Falls back to this exception's own message when the cause is not a NetworkException or its
     * message is null. With the Throwable-only constructor, that own message is the cause's
     * toString.
     */
    public String getErrorMessage() {
        if (getCause() instanceof NetworkException && ((NetworkException) getCause()).getErrorMessage() != null) {
            return ((NetworkException) getCause()).getErrorMessage();
        }
        return getMessage();
    }

    public String getMsg() {
        return getErrorMessage();
    }
}
