package event;

/**
 * Posted on the app's bus (BusProvider) after persons in the local store were written.
 */
public class PersonChangedEvent {
}
