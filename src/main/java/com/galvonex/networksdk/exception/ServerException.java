package com.galvonex.networksdk.exception;

/**
 * The server answered with success=false: its errorCode, error text and data ("" when none).
 */
public class ServerException extends NetworkException {
    private final int errorCode;
    private String data = "";

    public ServerException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public ServerException(int errorCode, String errorMessage, String data) {
        this(errorCode, errorMessage);
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }
}
