package model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One to-do notice of the to-do list: who sent it, its title and text, when (timestamp in epoch
 * milliseconds) and whether the user ticked it.
 */
public class TodoItem implements Serializable {
    public String personId;
    public String avatarUrl;
    public String title;
    public String itemtitle;
    public String content;
    public String timestamp;
    public String timeStyle;
    public boolean showTimeInterval;
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    /** The time as "yyyy-MM-dd HH:mm"; empty when timestamp is not a number. */
    public String getTimeText() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(timestamp)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
