/*
 * Reports messages in a group as read in the background, one group at a time, on a single
 * long-lived worker thread. Callers pass group ids to addWork, or to scheduleAllGroups for every
 * stored group, and these become tasks on the worker's priority queue. The worker takes each task,
 * runs setPreMsgToRead, then pauses for a delay that grows with the shared static failCount.
 * setPreMsgToRead collects the message ids to report and sends the first and last of them through
 * MessageService. On failure or with no network it marks that range failed and re-queues the
 * group, so the group is retried on a later pass.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvenix.android.dao.XTMessageDataHelper;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.Group;

import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import agenda.PrivacyConsentStore;

import app.im.ResultCallback;

import config.AppContextHolder;

import io.reactivex.functions.Consumer;

import log.Logger;

import messaging.MessageService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.schedulers.Schedulers;

import timeutil.TimeUtils;

public class PreFetchReadManager {
    /**
     * Created and started by the constructor; when a run loop fails it is replaced by a new worker
     * that takes over the same queue.
     */
    private PreFetchWorker worker;
    /**
     * Static and shared by every pass: reset to 0 after a successful report, raised by one per
     * failed report, and set to 100 when there is no network; the run loop reads it to size its
     * pause.
     */
    private static int failCount = 0;

    /**
     * Runs once, on the first getInstance call, so the worker thread is started before any addWork
     * call can reach it.
     */
    private PreFetchReadManager() {
        worker = new PreFetchWorker();
        worker.start();
        log("PreFetchReadManager construction complete");
    }

    public static PreFetchReadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The nested holder class is initialised by the JVM only on first access, which makes the
     * single instance lazy and created exactly once.
     */
    private static class SingletonHolder {
        private static final PreFetchReadManager INSTANCE = new PreFetchReadManager();
    }

    /**
     * One unit of work: the group to report, and whether every pending message is reported or only
     * those not yet flagged, per MsgCacheItem.queryPreFetch.
     */
    public class PreFetchTask implements Comparable {
        public String groupId;
        public boolean resetAll; // true优先级高于false

        public PreFetchTask(String groupId, boolean resetAll) {
            this.groupId = groupId;
            this.resetAll = resetAll;
        }

        public String getGroupId() {
            return groupId;
        }

        public boolean isResetAll() {
            return resetAll;
        }

        /**
         * Ranks this task ahead of the other one whenever this task is a reset-all task and behind
         * it otherwise; the other task's fields are not read, so the queue hands out reset-all
         * tasks before plain ones.
         */
        @Override
        public int compareTo(@NonNull Object other) {
            if (resetAll) return -1;
            return 1;
        }
    }

    public class PreFetchWorker extends Thread {
        private PriorityBlockingQueue<PreFetchTask> queue;

        public PreFetchWorker() {
            queue = new PriorityBlockingQueue<>();
        }

        /**
         * Wraps the arguments in a task and offers it to the unbounded queue; a group already
         * waiting may be queued again.
         */
        public synchronized void add(String groupId, boolean resetAll) {
            PreFetchTask task = new PreFetchTask(groupId, resetAll);
            queue.offer(task);
            log("add: groupId = " + groupId + ", isResetAll = " + resetAll + ", queue size after add = " + queue.size());
        }

        @Override
        public void run() {
            log("run loop: start");

            while (true) {
                try {
                    log("run loop: queue.take");
                    // Blocks until a task is available, so the thread idles without polling when
                    // nothing is queued.
                    final PreFetchTask task = queue.take();
                    log("run loop: task taken!");
                    setPreMsgToRead(task.getGroupId(), task.isResetAll());
                    // The pause follows failCount: 0 gives 500 ms, 3 gives 1500 ms, and 100 (no
                    // network) gives 50000 ms, which the cap cuts to 5000 ms.
                    int sleepTime = 500;
                    if (failCount > 0) {
                        sleepTime = 500 * failCount;
                        if (sleepTime > 5 * 1000) {
                            sleepTime = 5 * 1000;
                        }
                    }
                    log("run loop: sleepTime = " + sleepTime);
                    // An interrupt during the pause is logged and swallowed so the loop keeps
                    // going; only failures outside this inner try restart the worker.
                    try {
                        sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        log("run loop: thread interrupted: inner sleep");
                    }
                } catch (Exception e) {
                    // Any other exception, including an interrupt while waiting on take, ends this
                    // thread; a fresh worker reuses the existing queue so waiting tasks are not
                    // lost, and the break stops the old loop.
                    log("run loop: thread interrupted or crashed, construct new thread instance and start over");
                    e.printStackTrace();
                    PriorityBlockingQueue<PreFetchTask> theQueue = worker.queue;
                    worker = new PreFetchWorker();
                    worker.queue = theQueue;
                    worker.start();
                    break;
                }
            }

            log("run loop: exit");
        }
    }

    private void setPreMsgToRead(final String groupId, boolean all) {
        if (!PrivacyConsentStore.isPreFetchEnabled()) {
            log("setPreMsgToRead: pre-fetch not enabled, return");
            return;
        }

        // An empty group id cannot select any messages, so the task is dropped without touching
        // failCount.
        if (TextUtils.isEmpty(groupId)) {
            log("setPreMsgToRead: groupId empty, return");
            return;
        }

        // The query's time bound is ten minutes past the group's last send time when that time is
        // valid, otherwise the current time.
        String upperLimitTime;
        Group group = Cache.getGroup(groupId);
        if (null != group && TimeUtils.isValidTime(group.lastMsgSendTime)) {
            upperLimitTime = TimeUtils.plusTime(group.lastMsgSendTime, 10, ChronoUnit.MINUTES);
        } else {
            upperLimitTime = TimeUtils.formatTime(System.currentTimeMillis());
        }
        final List<String> msgIds;
        if (all) {
            msgIds = MsgCacheItem.queryPreFetch(groupId, true, upperLimitTime);
        } else {
            msgIds = MsgCacheItem.queryPreFetch(groupId, false, upperLimitTime);
        }

        // Nothing pending for this group means nothing to report, and failCount keeps its value.
        if (msgIds.size() == 0) {
            log("setPreMsgToRead: no pre-fetched msg found, return");
            return;
        }
        // Stays false when the connectivity service or the active network is missing, which counts
        // as no network.
        boolean isNetOK = false;
        Context context = AppContextHolder.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isNetOK = networkInfo.isConnected();
            }
        }
        if (!isNetOK) {
            log("setPreMsgToRead: 存在待上报已读的消息但无网, 直接走失败逻辑，且failCount设为100, return");
            // Without a network the report is not attempted: the group's pre-fetch status goes to
            // 1 and the range from the first to the last id is marked failed before the group is
            // queued again.
            XTMessageDataHelper.updatePreFetchStatus(groupId, 1);
            MsgCacheItem.setPreFetchReadFail(groupId, msgIds.get(0), msgIds.get(msgIds.size() - 1));

            PreFetchReadManager.getInstance().addWork(groupId, false);
            // A failCount of 100 makes every following pause 5000 ms until a report succeeds.
            failCount = 100;
            return;
        }
        log("setPreMsgToRead: invoke readPreMsg, groupId = " + groupId);
        // Only the first and last ids are sent, so the report covers the range between them in the
        // order the query returned.
        MessageService.getInstance().readPreMsg(groupId, msgIds.get(0), msgIds.get(msgIds.size() - 1), new ResultCallback<Boolean>() {
            @Override
            public void accept(Boolean ok) {
                try {
                    if (ok) {
                        log("setPreMsgToRead: readPreMsg succ");
                        // Success clears the back-off, sets the group's status to 0 and clears the
                        // pre-fetch flags chosen by the all argument.
                        failCount = 0;
                        XTMessageDataHelper.updatePreFetchStatus(groupId, 0);
                        MsgCacheItem.resetPreFetchFlag(groupId, all);
                    } else {
                        // Failure raises the back-off by one, marks the same range failed and
                        // queues the group again as a plain task.
                        failCount++;
                        log("setPreMsgToRead: readPreMsg fail, failCount = " + failCount);
                        XTMessageDataHelper.updatePreFetchStatus(groupId, 1);
                        MsgCacheItem.setPreFetchReadFail(groupId, msgIds.get(0), msgIds.get(msgIds.size() - 1));

                        PreFetchReadManager.getInstance().addWork(groupId, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public entry point; it applies the same setting and empty-id checks as setPreMsgToRead
     * before anything is queued.
     */
    public void addWork(String groupId, boolean isResetAll) {
        log("addWork: groupId = " + groupId + ", isResetAll = " + isResetAll);

        if (!PrivacyConsentStore.isPreFetchEnabled()) {
            log("addWork: pre-fetch not enabled, return");
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            log("addWork: groupId empty, return");
            return;
        }

        worker.add(groupId, isResetAll);
    }

    /**
     * Loads the stored group ids on an IO thread and queues each as a plain task; with no
     * subscribeOn change afterwards, the loop also runs on that IO thread, and a null list emits
     * nothing.
     */
    @SuppressLint("CheckResult")
    public void scheduleAllGroups() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                List<String> groupIdList = XTMessageDataHelper.loadPreFetchGroupIds();
                if (groupIdList != null) {
                    emitter.onNext(groupIdList);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> strings) throws Exception {
                for (String groupId : strings) {
                    PreFetchReadManager.getInstance().addWork(groupId, false);
                }
            }
        });
    }

    /**
     * Adds a fixed tag and prefix to each line and swallows logging errors so a logging failure
     * cannot break the worker loop.
     */
    private void log(String text) {
        try {
            Logger.info("yzj-im", "PreFetchReadManager " + text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
