package event2;

import java.util.List;

/**
 * Posted on the app's bus (BusProvider) after the remarks of these persons (ids) were updated in
 * the person store.
 */
public class PersonUpdateEvent {
    public final List<String> personIds;

    public PersonUpdateEvent(List<String> personIds) {
        this.personIds = personIds;
    }
}
