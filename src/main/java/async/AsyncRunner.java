package async;

import android.os.Handler;
import android.os.Looper;

import android.content.Context;

import com.melvenix.android.network.exception.AbsException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import task.BackgroundTask;
import threadpool.ThreadPools;

/**
 * Runs a callback's doInBackground on the io pool, then onSuccess or onFail on the main thread.
 * Each run gets an id; getTaskManager().cancel(id, ...) stops it and drops its result.
 */
public final class AsyncRunner {

    private static final AsyncRunner INSTANCE = new AsyncRunner();

    private final TaskManager taskManager = new TaskManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AsyncRunner() {
    }

    public static AsyncRunner getInstance() {
        return INSTANCE;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    private final TaskExecutor taskExecutor = new TaskExecutor();

    public TaskExecutor getExecutor() {
        return taskExecutor;
    }

    /** Starts callback with param; returns the id to cancel it with. */
    public static <T> int execute(final T param, final AsyncCallback<T> callback) {
        return INSTANCE.start(param, callback);
    }

    public static <T> int runAsync(T param, AsyncCallback<T> callback) {
        return execute(param, callback);
    }

    public static <T> int run(T param, AsyncCallback<T> callback) {
        return execute(param, callback);
    }

    public static <T> int submit(T param, AsyncCallback<T> callback) {
        return execute(param, callback);
    }

    private <T> int start(final T param, final AsyncCallback<T> callback) {
        final int id = taskManager.nextId();
        taskManager.add(id, null);
        Future<?> future = ThreadPools.get().io().submit(new Runnable() {
            @Override
            public void run() {
                AbsException failure = null;
                try {
                    callback.doInBackground(param);
                } catch (AbsException e) {
                    failure = e;
                } catch (RuntimeException e) {
                    failure = new AbsException(e);
                }
                final AbsException error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!taskManager.finish(id)) {
                            return;
                        }
                        if (error == null) {
                            callback.onSuccess(param);
                        } else {
                            callback.onFail(param, error);
                        }
                    }
                });
            }
        });
        taskManager.attach(id, future);
        return id;
    }

    /**
     * Runs BackgroundTasks the same way: run(param, context) off the main thread, then onSuccess or
     * onFail on it with the run's id.
     */
    public final class TaskExecutor {
        public <T> int execute(final BackgroundTask<T> task, final Context context) {
            final int[] id = new int[1];
            id[0] = start(task.getParam(), new AsyncCallback<T>() {
                @Override
                public void doInBackground(T param) throws AbsException {
                    task.run(param, context);
                }

                @Override
                public void onSuccess(T param) {
                    task.onSuccess(id[0], param);
                }

                @Override
                public void onFail(T param, AbsException exception) {
                    task.onFail(id[0], param, exception);
                }
            });
            return id[0];
        }
    }

    /** The work of one run: doInBackground off the main thread, then one of the two results on it. */
    public abstract static class AsyncCallback<T> {

        public abstract void doInBackground(T param) throws AbsException;

        /** The result; handed to onPostExecute unless overridden. */
        public void onSuccess(T param) {
            onPostExecute(param);
        }

        /** The result, for callbacks that take it under this name. Nothing by default. */
        public void onPostExecute(T param) {
        }

        /** The failure; handed to onError unless overridden. */
        public void onFail(T param, AbsException exception) {
            onError(param, exception);
        }

        /** The failure, for callbacks that take it under this name. Nothing by default. */
        public void onError(T param, AbsException exception) {
        }
    }

    /** An AsyncCallback whose failure arrives as onError. */
    public abstract static class Task<T> extends AsyncCallback<T> {

        public abstract void onError(T param, AbsException exception);

        @Override
        public void onFail(T param, AbsException exception) {
            onError(param, exception);
        }
    }

    /** The runs not yet finished, by id. */
    public static final class TaskManager {

        private final AtomicInteger ids = new AtomicInteger();
        private final Map<Integer, Future<?>> running = new HashMap<>();

        int nextId() {
            return ids.incrementAndGet();
        }

        synchronized void add(int id, Future<?> future) {
            running.put(id, future);
        }

        /** Records the future of a run that is still wanted. */
        synchronized void attach(int id, Future<?> future) {
            if (running.containsKey(id)) {
                running.put(id, future);
            }
        }

        /** True when the run was still wanted (not cancelled); it is forgotten either way. */
        synchronized boolean finish(int id) {
            boolean wanted = running.containsKey(id);
            running.remove(id);
            return wanted;
        }

        /** Stops the run with this id; its onSuccess/onFail is not called. */
        public synchronized void cancel(int id, boolean mayInterruptIfRunning) {
            Future<?> future = running.remove(id);
            if (future != null) {
                future.cancel(mayInterruptIfRunning);
            }
        }
    }
}
