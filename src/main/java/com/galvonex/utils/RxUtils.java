/*
 * Every entry point wraps the source with Observable.create and subscribes it on the io scheduler,
 * so the create body runs off the main thread. The overloads without an error consumer delegate to
 * the three-argument subscribe with LOG_ERROR. subscribeWithError and runAsync are other names for
 * subscribe. The Disposable each call returns lets the caller cancel the work.
 */
package com.galvonex.utils;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs an emitting source on the io scheduler and hands its items to a consumer on the main
 * thread. Errors without an error consumer are logged.
 */
public final class RxUtils {

    private static final String TAG = "RxUtils";

    /**
     * This is the error consumer shared by the overloads that take none, so a failure is logged
     * instead of reaching RxJava's global error handler.
     */
    private static final Consumer<Throwable> LOG_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Log.w(TAG, "background work failed", throwable);
        }
    };

    private RxUtils() {
    }

    /** Runs source in the background; its items go nowhere. */
    public static <T> Disposable execute(ObservableOnSubscribe<T> source) {
        // There is no observeOn here, so the empty item consumer and LOG_ERROR run on an io
        // thread.
        return Observable.create(source).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                    }
                }, LOG_ERROR);
    }

    public static <T> Disposable subscribe(ObservableOnSubscribe<T> source, Consumer<? super T> onNext) {
        return subscribe(source, onNext, LOG_ERROR);
    }

    public static <T> Disposable subscribe(ObservableOnSubscribe<T> source, Consumer<? super T> onNext,
                                           Consumer<? super Throwable> onError) {
        // subscribeOn places the source on io. observeOn moves both onNext and onError to the main
        // thread, so either may touch views.
        return Observable.create(source).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public static <T> Disposable subscribeWithError(ObservableOnSubscribe<T> source, Consumer<? super T> onNext,
                                                    Consumer<? super Throwable> onError) {
        return subscribe(source, onNext, onError);
    }

    public static <T> Disposable runAsync(ObservableOnSubscribe<T> source, Consumer<? super T> onNext) {
        return subscribe(source, onNext);
    }

    /** Like subscribe, but gives up (and logs) when source has not finished within timeoutSeconds. */
    public static <T> Disposable subscribeWithTimeout(ObservableOnSubscribe<T> source, Consumer<? super T> onNext,
                                                      long timeoutSeconds) {
        // timeout restarts its timer on each item. With timeoutSeconds 5 and items at 3 s and 7 s,
        // nothing times out, because the gaps are 3 s and 4 s. When it fires, the upstream is
        // disposed and a TimeoutException reaches LOG_ERROR on the main thread.
        return Observable.create(source).subscribeOn(Schedulers.io())
                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, LOG_ERROR);
    }
}
