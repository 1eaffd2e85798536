package share;

/**
 * Posted when content was shared from the app.
 */
public class ShareEvent {
}
