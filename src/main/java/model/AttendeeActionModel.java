package model;

/**
 * One row of a meeting's action sheet: its text (textRes, title), its icon or the text's colour,
 * and the action type that a click on it runs (AttendeeActionDialogFragment's types 0 to 9, the
 * bottom action list's ids; read as type or action).
 */
public class AttendeeActionModel {
    private final int textRes;
    private final int iconRes;
    private final int colorRes;
    private final int type;

    private AttendeeActionModel(int textRes, int iconRes, int colorRes, int type) {
        this.textRes = textRes;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.type = type;
    }

    /** A row titled by the string titleRes, with the icon iconRes, for the action type. */
    public static AttendeeActionModel newIconModel(int titleRes, int iconRes, int type) {
        return new AttendeeActionModel(titleRes, iconRes, 0, type);
    }

    /** A row of the text textRes in the colour colorRes, for the action. */
    public static AttendeeActionModel newColorModel(int textRes, int colorRes, int action) {
        return new AttendeeActionModel(textRes, 0, colorRes, action);
    }

    public String getTitle() {
        return app.util.ResourceUtils.INSTANCE.getString(textRes);
    }

    public int getTextRes() {
        return textRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getType() {
        return type;
    }

    public int getAction() {
        return type;
    }
}
