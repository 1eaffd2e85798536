package homeevent;

/**
 * Sticky EventBus event from the server asking to clear the media cache; type "clear_media_cache",
 * timestamp when it was asked.
 */
public class ClearMediaCacheEvent {
    public String type;
    public long timestamp;
}
