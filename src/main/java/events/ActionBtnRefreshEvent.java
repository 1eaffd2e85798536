package events;

/**
 * Asks the file preview to refresh its action button (the file's local copy changed).
 */
public class ActionBtnRefreshEvent {
}
