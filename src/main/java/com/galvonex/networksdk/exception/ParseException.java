package com.galvonex.networksdk.exception;

/**
 * The response body could not be read into the expected result.
 */
public class ParseException extends NetworkException {

    public ParseException(Throwable cause) {
        super(cause);
    }
}
