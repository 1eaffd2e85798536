package threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared pools: io() for blocking work (disk, network), cpu() for computation, sized to
 * the processor count.
 */
public final class ThreadPools {

    private static final ThreadPools INSTANCE = new ThreadPools();

    private final ExecutorService io = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), factory("yzj-io-%d"));
    private final ExecutorService cpu = getFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), "yzj-cpu-%d");

    private ThreadPools() {
    }

    public static ThreadPools get() {
        return INSTANCE;
    }

    public ExecutorService io() {
        return io;
    }

    public ExecutorService cpu() {
        return cpu;
    }

    /**
     * A pool of nThreads threads named after nameFormat, which takes the thread number as %d.
     * Idle threads end after a minute.
     */
    public static ExecutorService getFixedThreadPool(int nThreads, String nameFormat) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(nThreads, nThreads, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory(nameFormat));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private static ThreadFactory factory(final String nameFormat) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, String.format(nameFormat, count.incrementAndGet()));
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
