package ml;

/**
 * The profile's blacklist row: its label and whether it can be tapped.
 */
public class BlacklistItem {
    private final String label;
    private final boolean clickable;

    public BlacklistItem(String label, boolean clickable) {
        this.label = label;
        this.clickable = clickable;
    }

    public String getLabel() {
        return label;
    }

    public boolean isClickable() {
        return clickable;
    }
}
