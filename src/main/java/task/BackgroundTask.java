package task;

import android.content.Context;

import com.melvenix.android.network.exception.AbsException;

/**
 * Work on a parameter for AsyncRunner.getExecutor().execute(task, context): run (by default
 * doInBackground) off the main thread, then onSuccess or onFail on it with the run's id.
 */
public abstract class BackgroundTask<T> {
    private final T param;

    public BackgroundTask(T param) {
        this.param = param;
    }

    public T getParam() {
        return param;
    }

    public void run(T param, Context context) throws AbsException {
        doInBackground(param, context);
    }

    public void doInBackground(T param, Context context) throws AbsException {
    }

    public void onSuccess(int id, T param) {
    }

    public void onFail(int id, T param, AbsException exception) {
    }
}
