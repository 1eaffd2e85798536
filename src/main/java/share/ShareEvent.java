package share;

import com.dornemex.eas.eclite.model.SendMessageItem;

/**
 * Posted when content was shared from the app; carries the message item that was sent.
 */
public class ShareEvent {
    private SendMessageItem item;

    public void setItem(SendMessageItem item) {
        this.item = item;
    }

    public SendMessageItem getItem() {
        return item;
    }
}
