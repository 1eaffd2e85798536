package thread;

import java.util.concurrent.ExecutorService;

import threadpool.ThreadPools;

/**
 * Static access to the shared pools of {@link ThreadPools}: the io/network/background names give
 * the io pool, the work/default names the cpu pool.
 */
public final class ThreadPool {

    private ThreadPool() {
    }

    public static ExecutorService getIoPool() {
        return ThreadPools.get().io();
    }

    public static ExecutorService getIoExecutor() {
        return getIoPool();
    }

    public static ExecutorService getNetworkExecutor() {
        return getIoPool();
    }

    public static ExecutorService getExecutor() {
        return getIoPool();
    }

    public static ExecutorService executor() {
        return getIoPool();
    }

    public static ExecutorService getInstance() {
        return getIoPool();
    }

    public static ExecutorService getBackground() {
        return getIoPool();
    }

    public static ExecutorService getBackgroundExecutor() {
        return getIoPool();
    }

    public static ExecutorService getWorkPool() {
        return ThreadPools.get().cpu();
    }

    public static ExecutorService getDefault() {
        return ThreadPools.get().cpu();
    }
}
