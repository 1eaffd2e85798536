package titlebar;

/** The navigation bar a page lies under: the top padding it leaves and whether it keeps a rounded gap. */
public interface NavBarStyle {
    int getPaddingTop();

    boolean isShowRadiusSpacing();
}
