package com.galvonex.networksdk.exception;

/**
 * The server answered with success=false: its errorCode and error text (data is not kept).
 */
public class ServerException extends NetworkException {
    private final int errorCode;

    public ServerException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public ServerException(int errorCode, String errorMessage, String data) {
        this(errorCode, errorMessage);
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }
}
