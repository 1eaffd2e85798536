/*
 * Builds the thread pool used by the web bridge. The pool keeps a short history of the URLs it was
 * given so that rejections can be diagnosed. The executor and the reject policy share one queue of
 * recent original URLs. execute appends to it, and a rejection drains it into the log at most once
 * every five seconds. Rejected tasks then fall back to discard-oldest handling.
 */
package app.event;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import log.Logger;
import webtask.UrlTask;

public class WebViewThreadPools {

    private static final String TAG = "e";

    public static ThreadPoolExecutor create() {
        // Size
        final int coreCount = 1;
        // With 4 processors the pool may grow to 9 threads. ThreadPoolExecutor adds threads beyond
        // the single core thread only when the 2048-slot queue is full.
        final int maxCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
        final long keepAliveTime = 60L;

        // Worker thread manager
        final BlockingQueue<Runnable> runnableQueue = new ArrayBlockingQueue<>(2048);
        // Shared by the executor and the reject policy; every access is synchronized on the queue
        // itself.
        final Queue<String> historyQueue = new LinkedList<>();
        final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger();

            @Override
            public Thread newThread(@NonNull Runnable r) {
                // Threads are numbered from 0 in creation order.
                return new Thread(r, "WebViewThreadPool#" + threadCount.getAndIncrement());
            }
        };

        // Reject policy, print history request url
        final RejectedExecutionHandler rejectedHandler
                = new HistoryRejectPolicy(historyQueue);

        return new HistoryThreadPoolExecutor(
                coreCount,
                maxCount,
                keepAliveTime,
                TimeUnit.SECONDS,
                runnableQueue,
                threadFactory,
                rejectedHandler,
                historyQueue);
    }

    // Do statistic and log
    private static class HistoryThreadPoolExecutor extends ThreadPoolExecutor {

        private final Queue<String> recentUrls;

        private HistoryThreadPoolExecutor(
                int corePoolSize,
                int maxPoolSize,
                long keepAliveTime,
                TimeUnit unit,
                BlockingQueue<Runnable> workQueue,
                ThreadFactory threadFactory,
                RejectedExecutionHandler rejectedHandler,
                Queue<String> recentUrls
        ) {
            super(
                    corePoolSize,
                    maxPoolSize,
                    keepAliveTime,
                    unit,
                    workQueue,
                    threadFactory,
                    rejectedHandler);
            this.recentUrls = recentUrls;
        }

        @Override
        public void execute(Runnable command) {
            // Only UrlTask commands with a non-null original URL are recorded; every command is
            // still passed on to the pool.
            if (command instanceof UrlTask) {
                UrlTask task = (UrlTask) command;
                String originUrl = task.getOriginalUrl();
                Logger.info(TAG, "execute: originalUrl="
                        + originUrl
                        + "|threadName="
                        + Thread.currentThread());
                if (originUrl != null) {
                    synchronized (recentUrls) {
                    // Keeps at most 15 URLs: the oldest is dropped before the 16th is added.
                    if (recentUrls.size() == 15) {
                        Logger.info(TAG, "execute: poll");
                        recentUrls.poll();
                    }
                    if (!recentUrls.offer(originUrl)) {
                        Logger.info(TAG, "execute: offer error,poll then offer");
                        recentUrls.poll();
                        if (recentUrls.offer(originUrl)) {
                            Logger.info(TAG, "execute: offer retry success");

                        } else {
                            Logger.info(TAG, "execute: offer retry error");
                        }
                    } else {
                        Logger.info(TAG, "execute: offer success");
                    }
                    }
                }
            }
            super.execute(command);
        }
    }

    private static class HistoryRejectPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {

        private final Queue<String> recentUrls;

        private long lastRejectTime;

        public HistoryRejectPolicy(Queue<String> rejectUrls) {
            this.recentUrls = rejectUrls;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            Logger.info(TAG, "rejectedExecution: ");
            if (r instanceof UrlTask) {
                // Logs at most once per five seconds, and the absolute value keeps a clock moved
                // backwards from silencing it. The first rejection always logs because the last
                // time starts at 0.
                if (Math.abs(System.currentTimeMillis() - lastRejectTime) > 5 * 1000) {
                    lastRejectTime = System.currentTimeMillis();
                    UrlTask task = (UrlTask) r;
                    String originUrl = task.getOriginalUrl();
                    Logger.info(TAG, "rejectedExecution: originalUrl="
                            + originUrl
                            + "|threadName="
                            + Thread.currentThread());
                    StringBuilder sb = new StringBuilder();
                    sb.append("Reject History task:\n");
                    int limit = 0;
                    synchronized (recentUrls) {
                    // Draining empties the shared history, so the next dump only shows URLs
                    // executed after this one.
                    while (recentUrls.size() > 0 && limit < 15) {
                        limit++;
                        String poll = recentUrls.poll();
                        if (poll != null) {
                            sb.append(poll);
                            sb.append("\n");
                        }
                    }
                    }

                    Logger.info(TAG, "rejectedExecution: " + sb);
                    AppLogger.log(sb.toString());
                }
            }
            // The discard-oldest policy drops the oldest queued task and resubmits this one
            // through execute, which records its URL again; nothing is retried once the pool is
            // shut down.
            super.rejectedExecution(r, e);
        }
    }
}
