package adapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Works out a list's changes away from the main thread, one submission after another, and hands
 * each result to the diff-result listener on the main thread; destroy drops what is pending.
 */
public abstract class BaseListAdapter<T> {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Consumer<T> diffResultListener;

    public void setDiffResultListener(Consumer<T> listener) {
        this.diffResultListener = listener;
    }

    protected void submit(ObservableOnSubscribe<T> work) {
        disposables.add(Observable.create(work)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (diffResultListener != null) {
                        diffResultListener.accept(result);
                    }
                }));
    }

    public void destroy() {
        disposables.clear();
        diffResultListener = null;
    }
}
