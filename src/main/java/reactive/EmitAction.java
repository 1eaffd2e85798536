package reactive;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * An RxJava 2 ObservableOnSubscribe whose body is written as callback(ValueEmitter): on subscribe
 * the callback gets the subscriber's emitter.
 */
public interface EmitAction<T> extends ObservableOnSubscribe<T> {

    void callback(ValueEmitter<T> subscriber) throws Exception;

    @Override
    default void subscribe(ObservableEmitter<T> emitter) throws Exception {
        callback(new ValueEmitter<T>() {
            @Override
            public void onNext(T value) {
                emitter.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        });
    }
}
