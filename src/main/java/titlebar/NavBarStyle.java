package titlebar;

/**
 * The native bar above a web page, as the page asks about it (ui.webViewPaddingTop): how far down
 * the page content starts, and how the bar is drawn.
 */
public interface NavBarStyle {

    /** The space the page keeps free at its top, in dp. */
    float getPaddingTop();

    /** Whether the bar lets the page show through. */
    boolean isTranslucent();

    /** Whether the page draws a rounded spacing below the bar. */
    default boolean isShowRadiusSpacing() {
        return false;
    }
}
