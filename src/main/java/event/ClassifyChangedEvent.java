package event;

/** The user's group classifications changed (one was added or renamed); posted on the app bus. */
public class ClassifyChangedEvent {
}
