package model;

/**
 * One row of the attendee action sheet: its title, its icon and the action type that a click on it
 * runs (AttendeeActionDialogFragment's types 0 to 9).
 */
public class AttendeeActionModel {
    private final String title;
    private final int iconRes;
    private final int type;

    private AttendeeActionModel(String title, int iconRes, int type) {
        this.title = title;
        this.iconRes = iconRes;
        this.type = type;
    }

    /** A row titled by the string titleRes, with the icon iconRes, for the action type. */
    public static AttendeeActionModel newIconModel(int titleRes, int iconRes, int type) {
        return new AttendeeActionModel(app.util.ResourceUtils.INSTANCE.getString(titleRes), iconRes, type);
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }
}
