package event;

import android.net.Uri;

/**
 * Posted when a link asks to show a group's files; uri is the link.
 */
public class GroupFileEvent {
    public final Uri uri;

    public GroupFileEvent(Uri uri) {
        this.uri = uri;
    }
}
