package mvp;

/**
 * Marks a presenter class.
 */
public interface IPresenter {
}
