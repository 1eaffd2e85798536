package modules;

/**
 * The screen area the home modules' fragments are shown in.
 */
public interface ModuleContainer {
    /** Shows the line above the tab bar. */
    void showTabDivider();
}
