// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; vendor SDK, not served): its error codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int MSP_ERROR_NO_DATA = 10118;
}
