package action;

import android.content.Context;

/**
 * One entry of an action sheet: its text (or text resource), text colour, optional icon and the
 * id the click handler dispatches on. The constructor's last argument is not kept.
 */
public class ActionItem {
    private final String text;
    private final int textRes;
    private final int textColor;
    private final Integer icon;
    private final int id;

    public ActionItem(String text, int textColor, Integer icon, int id, Object extra) {
        this.text = text;
        this.textRes = 0;
        this.textColor = textColor;
        this.icon = icon;
        this.id = id;
    }

    public ActionItem(int textRes, int id) {
        this.text = null;
        this.textRes = textRes;
        this.textColor = 0;
        this.icon = null;
        this.id = id;
    }

    public String getText(Context context) {
        return text != null ? text : textRes != 0 ? context.getString(textRes) : "";
    }

    public int getTextColor() {
        return textColor;
    }

    public Integer getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return id;
    }
}
