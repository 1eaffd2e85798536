package events;

/**
 * Posted on the event bus when a person was picked (from a group's member list): their name and
 * the id to use for them.
 */
public class PersonSelectedEvent {
    public final String name;
    public final String id;

    public PersonSelectedEvent(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
