package miniappmenu;

/**
 * Told what was picked in a mini app's more-menu: an entry the page added (its callback id), or
 * one of the menu's own actions by name ("help", "reload", "float", ...) with the callback id the
 * page gave for it, if any.
 */
public interface MiniAppEventListener {

    void onCallback(String callbackId);

    void onEvent(String eventName, String callbackId);
}
