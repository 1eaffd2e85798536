package event;

/**
 * Posted when a join request is to be forwarded to a chat.
 */
public class JoinToForwardEvent {
}
