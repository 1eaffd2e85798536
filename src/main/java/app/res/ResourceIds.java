/*
 * Holds integer resource ids as constants. calypso is assigned in the static block, so unlike the
 * others it is not a compile-time constant.
 */
package app.res;

public final class ResourceIds {
    public static final int calypso;

    public static final int common_loading_more = 2131755011;

    public static final int notification_call = 2131755014;

    public static final int lbpcascade_frontalface = 2131755013;

    static {
        calypso = 2131755010;
    }
}
