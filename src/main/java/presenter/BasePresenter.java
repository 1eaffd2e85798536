package presenter;

/**
 * Base class of class-based presenters.
 */
public abstract class BasePresenter {
}
