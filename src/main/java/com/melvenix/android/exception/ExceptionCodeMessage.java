package com.melvenix.android.exception;

/**
 * Error codes the server answers with that the app treats specially.
 */
public final class ExceptionCodeMessage {
    public static final int ERR_CODE_ACCOUNT_NOTEXIST = 10001;
    public static final int ERR_CODE_INVALID_PWD = 10002;
    public static final int ERR_CODE_ACCOUNT_NOTACTIVATED = 10003;
    public static final int ERR_CODE_NO_ENTERPRISE = 10004;
    public static final int ERR_CODE_THIRD_BIND_PHONE = 10005;
    public static final int ERR_CODE_JDY_PHONE_NOT_BIND = 10006;
    public static final int ERR_CODE_DOMAIN_AUTHENTICATION_BIND_PHONE = 10007;
    public static final int ERR_CODE_DOMAIN_AUTHENTICATION_NEED_MODIFY_PWD = 10008;
    public static final int CODE_NON_TRUSTED_DEVICE = 10009;
    // the members include external people, so an external group must be created instead
    private static final int ERR_CODE_CREATE_EXT_GROUP = 10010;

    private ExceptionCodeMessage() {
    }

    public static boolean isCreateExtGroup(int errorCode) {
        return errorCode == ERR_CODE_CREATE_EXT_GROUP;
    }
}
