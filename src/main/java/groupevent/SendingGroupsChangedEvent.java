package groupevent;

/** Posted when a chat starts or stops having a message in flight (see SendingGroups). */
public class SendingGroupsChangedEvent {
}
