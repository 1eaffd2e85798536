package presenter;

/**
 * Base class of class-based presenters.
 */
public abstract class BasePresenter {

    /** Its page was created. */
    public void onCreate() {
    }

    /** Its page is going away. */
    public void onDestroy() {
    }
}
