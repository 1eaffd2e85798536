package contact;

/**
 * A row of the profile's org and leader section, which folds: whether a gap (divider) or a line
 * (divide line) goes under it, whether it carries the fold button and whether that button shows
 * the section opened or closed.
 */
public class FoldItem {
    private boolean dividerVisible;
    private boolean divideLineVisible;
    private boolean foldVisible;
    private Boolean opened;

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    public boolean isDivideLineVisible() {
        return divideLineVisible;
    }

    public void setDivideLineVisible(boolean divideLineVisible) {
        this.divideLineVisible = divideLineVisible;
    }

    public boolean isFoldVisible() {
        return foldVisible;
    }

    public void setFoldVisible(boolean foldVisible) {
        this.foldVisible = foldVisible;
    }

    /** The fold button shows the section opened (true) or closed (false). */
    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened != null && opened;
    }

    public boolean isClosed() {
        return opened != null && !opened;
    }
}
