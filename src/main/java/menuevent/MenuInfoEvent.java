package menuevent;

/**
 * Posted on the EventBus when the company's menu info changed on the server.
 */
public class MenuInfoEvent {
}
