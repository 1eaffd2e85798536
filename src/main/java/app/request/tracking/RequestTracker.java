/*
 * Holds a disposable subscription and a tag; cancel disposes the subscription, skipping it when
 * absent or already disposed.
 */
package app.request.tracking;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

public class RequestTracker {

    private Disposable disposable;
    private String tag;

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void setTag(@NonNull String tag) {
        this.tag = tag;
    }

}
