package mvp;

/**
 * A screen's view, driven by a presenter of type T.
 */
public interface BaseView<T> {
}
