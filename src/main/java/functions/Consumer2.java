package functions;

import io.reactivex.functions.Consumer;

/**
 * An RxJava consumer, written by the app's subscribers as an anonymous class.
 */
public interface Consumer2<T> extends Consumer<T> {
}
