/*
 * Static entry point that routes handlers and outgoing send items. Type-6 handlers register with
 * one lazily created ShareMessageWorker, and types 7 and 10 register with the MessageSyncManager
 * singleton; other types are ignored. sendMessage wraps an item in a what-6 message and queues it
 * on that worker with no delay. A paused flag drops registrations while flush cancels pending
 * sends, clears sync listeners and resets the message service.
 */
package app.message.dispatch;

import com.dornemex.eas.eclite.model.SendMessageItem;

import app.audio.SendMsgManager;

import java.util.concurrent.atomic.AtomicBoolean;

import messaging.MessageService;
import app.sync.MessageSyncManager;

public class MessageDispatcher {

    private static AtomicBoolean paused = new AtomicBoolean(false);
    private static ShareMessageWorker sender;

    public static void dispatch(MessageHandler handler) {
        if (isPaused()) {
            return;
        }

        switch (handler.getType()) {
        case 6:
            // Clearing first leaves only this handler registered for type 6, so send results reach
            // the most recent caller.
            getSender().clearHandlers();
            getSender().addHandler(handler);
            break;
        case 7:
        case 10:
            MessageSyncManager.getInstance().addListener(handler);
            break;
        }
    }

    public static void flush() {
        if (paused == null) {
            paused = new AtomicBoolean(true);
        } else {
            paused.set(true);
        }

        SendMsgManager.getInstance().cancelAll();

        MessageSyncManager.getInstance().clearListeners();
        MessageService.getInstance().reset();

        // The flag is true only while flush runs, so a dispatch from another thread during that
        // span is dropped.
        paused.set(false);
    }

    private static ShareMessageWorker getSender() {
        // The worker thread starts in its constructor, so the first type-6 dispatch or sendMessage
        // starts it.
        if (sender == null) {
            sender = new ShareMessageWorker();
        }
        return sender;
    }

    public static void init() {

    }

    private static boolean isPaused() {
        if (paused == null) {
            paused = new AtomicBoolean(false);
        }
        return paused.get();
    }

    public static void dispatchLater(MessageHandler handler) {
        // Removing a type-6 handler still proceeds while paused; other types are skipped while
        // paused.
        if (isPaused() && handler.getType() != 6) {
            return;
        }

        switch (handler.getType()) {
        case 6:
            getSender().removeHandler(handler);
            break;
        case 7:
        case 10:
            MessageSyncManager.getInstance().removeListener(handler);
            break;
        }
    }

    public static void sendMessage(SendMessageItem item) {
        Message2 message = new Message2();
        message.what = 6;
        message.put("SendMsg", item);
        // Delay 0 makes the message due at the current uptime, so it runs as soon as the worker
        // reaches it.
        MessageDispatcher.getSender().enqueue(message, 0);
    }

    public static void cancelByKey(String key) {
        MessageSyncManager.getInstance().resetMarsAccount(key);
    }

}
