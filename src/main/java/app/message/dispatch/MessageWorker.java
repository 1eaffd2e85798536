/*
 * Base for a background thread that drains its own MessageQueue and passes each message to the
 * subclass's handle. The thread starts as soon as it is constructed. A message with negative what
 * ends the loop, while an exception from handling is logged and the loop continues. Subclasses
 * report results through notifyHandlers, which matches registered handlers by type.
 */
package app.message.dispatch;

import android.os.SystemClock;

import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import log.Logger;

abstract class MessageWorker extends Thread {

    private static final String TAG = "EcLiteService";

    private AtomicBoolean running = new AtomicBoolean(true);

    private MessageQueue queue = new MessageQueue();
    /**
     * Copy-on-write lets notifyHandlers iterate while other threads add or remove handlers.
     */
    private List<MessageHandler> handlers = new CopyOnWriteArrayList<>();

    MessageWorker() {
        setName(this.getClass().getSimpleName());
        start();

        Logger.info(TAG, getName() + " start");

    }

    public void addHandler(MessageHandler handler) {
        // Removing first keeps a handler from being listed twice when added again.
        removeHandler(handler);
        handlers.add(handler);
    }

    @Override
    public void run() {
        while (running.get()) {

            Logger.info(TAG, getName() + " loop");

            try {
                Message2 message = queue.next();
                if (message.what >= 0) {
                    handle(message);
                } else {
                    // A negative what acts as a stop signal; the loop exits after this pass.
                    running.set(false);
                }
            } catch (Exception e) {
                // keep the loop alive on handler failures
                Logger.error(TAG, e.getMessage(), e);
            }
        }

        Logger.info(TAG, getName() + " stop");

    }

    abstract void handle(Message2 message);

    protected void notifyHandlers(int what, BaseOpenResponse response) {
        for (MessageHandler handler : handlers) {
            // Each handler's failure is caught separately, so the remaining handlers still get the
            // response.
            if (handler.getType() == what) {
                try {
                    handler.onResponse(response);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);

                }
            }
        }
    }

    public void clearHandlers() {
        handlers.clear();
    }

    public void removeHandler(MessageHandler handler) {
        handlers.remove(handler);
    }

    public void enqueue(Message2 message, int delay) {
        // Delay is in milliseconds added to the current uptime; delay 0 at uptime 5000 gives a due
        // time of 5000.
        queue.enqueue(message, SystemClock.uptimeMillis() + delay);
    }

}
