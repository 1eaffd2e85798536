package reactive;

import io.reactivex.Emitter;

/**
 * The emitter an EmitAction's callback writes to; each call goes to the RxJava 2 emitter of the
 * subscription.
 */
public interface ValueEmitter<T> extends Emitter<T> {
}
