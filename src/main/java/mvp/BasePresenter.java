package mvp;

/**
 * A screen's presenter; start begins its work once the view is ready.
 */
public interface BasePresenter {
    void start();
}
