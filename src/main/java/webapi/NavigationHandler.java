package webapi;

/** Moves through the page history of a web view (offered to the navigation operations). */
public interface NavigationHandler {
    void goBack();

    boolean canGoBackOrForward(int steps);

    void goBackOrForward(int steps);

    void reload();
}
