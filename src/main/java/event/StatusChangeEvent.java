package event;

/**
 * Posted on the app's bus (BusProvider) when the stored work status of a person changed.
 */
public class StatusChangeEvent {
    public final String personId;

    public StatusChangeEvent(String personId) {
        this.personId = personId;
    }
}
