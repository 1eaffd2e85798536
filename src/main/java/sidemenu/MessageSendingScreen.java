package sidemenu;

/**
 * Marks the screen that side-menu actions may send messages from (the main screen).
 */
public interface MessageSendingScreen {
}
