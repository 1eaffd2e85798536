/*
 * Holds an optional URL callback and an optional result callback for SchemeRouter, built through
 * chained setters or the create factory.
 */
package app.util;

/**
 * 监听回调配置
 */
public class ListenerConfig {
    public static ListenerConfig DEFAULT = new ListenerConfig();
    protected SchemeRouter.UrlCallback secondaryListener;
    protected SchemeRouter.ResultCallback primaryListener;

    public static ListenerConfig create(SchemeRouter.UrlCallback secondaryListener, SchemeRouter.ResultCallback primaryListener) {
        // When both callbacks are null the shared DEFAULT instance comes back, so calling the
        // setters on what create returns can change DEFAULT for every caller.
        if (secondaryListener == null && primaryListener == null)
            return DEFAULT;
        return new ListenerConfig()
                .setSecondaryListener(secondaryListener)
                .setPrimaryListener(primaryListener);
    }

    public ListenerConfig setPrimaryListener(SchemeRouter.ResultCallback listener) {
        primaryListener = listener;
        return this;
    }

    public ListenerConfig setSecondaryListener(SchemeRouter.UrlCallback listener) {
        secondaryListener = listener;
        return this;
    }
}
