package event;

/**
 * Posted when a link could not be opened.
 */
public class OpenUrlFailedEvent {
}
