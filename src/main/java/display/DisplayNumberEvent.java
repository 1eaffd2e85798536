package display;

/**
 * Posted when the numbers shown on screen (unread, badges) need a refresh.
 */
public class DisplayNumberEvent {
}
