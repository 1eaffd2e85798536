package colleague;

/**
 * Posted when the colleagues' unread count may have changed.
 */
public class ColleagueUnreadEvent {
}
