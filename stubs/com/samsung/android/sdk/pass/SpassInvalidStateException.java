// Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass; vendor SDK, not served): a state that forbids identifying.
package com.samsung.android.sdk.pass;

public class SpassInvalidStateException extends IllegalStateException {
    /** no fingerprint is registered */
    public static final int STATUS_REGISTERED_FINGERPRINT_NOT_FOUND = 1;
    private final int type;

    public SpassInvalidStateException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
