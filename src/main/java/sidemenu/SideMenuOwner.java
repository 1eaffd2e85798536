package sidemenu;

/**
 * The screen that owns the side menu; asked to refresh it when permissions or the user's
 * companies change.
 */
public interface SideMenuOwner {
    void refreshSideMenu();
}
