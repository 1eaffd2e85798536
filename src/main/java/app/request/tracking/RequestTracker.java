package app.request.tracking;

import androidx.annotation.NonNull;

import c20.b_2;

public class RequestTracker {

    private b_2 disposable;
    private String tag;

    /**
     * Disposes the held subscription once; does nothing when none is set or it is already
     * disposed.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void setTag(@NonNull String tag) {
        this.tag = tag;
    }

}
