/*
 * Sends messages one at a time on its own thread, taking items from an unbounded FIFO queue in
 * arrival order. Before each send it strips local-only keys from a copy of the item's param JSON,
 * and it hands every result to SendMsgManager.notifySendResult, which fans it out to the
 * listeners. submit also tells the listeners that an item was queued before it is added.
 */
package app.audio;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.SendMessageItem;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import messaging.MessageService;

import result.SendResult;

/**
 * The singleton thread is started inside the private constructor, so the first getInstance call
 * starts the send loop.
 */
public class SendMsgQueue extends Thread {
    private BlockingQueue<SendMessageItem> queue;
    private AtomicBoolean running = new AtomicBoolean(true);

    private SendMsgQueue() {
        queue = new LinkedBlockingQueue<>();
        start();
    }

    public static SendMsgQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SendMsgQueue INSTANCE = new SendMsgQueue();
    }

    /**
     * Removes oriPath, sendOriginImg, width and height, plus msgType unless the item's msgType is
     * 14. For example {"oriPath":"/a.jpg","width":100,"file_id":"f"} becomes {"file_id":"f"}.
     * Param that fails to parse is kept unchanged.
     */
    private SendMessageItem copyWithoutLocalParams(SendMessageItem item) {
        SendMessageItem copy = (SendMessageItem) item.clone();
        String paramStr = item.param;
        if (!TextUtils.isEmpty(paramStr)) {
            try {
                JSONObject paramObj = new JSONObject(paramStr);
                if (paramObj.has("oriPath")) {
                    paramObj.remove("oriPath");
                }
                if (paramObj.has("sendOriginImg")) {
                    paramObj.remove("sendOriginImg");
                }
                if (item.msgType != 14) {
                    if (paramObj.has("msgType")) {
                        paramObj.remove("msgType");
                    }
                }
                if (paramObj.has("width")) {
                    paramObj.remove("width");
                }
                if (paramObj.has("height")) {
                    paramObj.remove("height");
                }
                paramStr = paramObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        copy.param = paramStr;
        return copy;
    }

    private void sendItem(SendMessageItem item) {
        final SendMessageItem itemCopy = copyWithoutLocalParams(item);
        MessageService.getInstance().sendMessage(itemCopy, new SendCallback<SendResult>() {
            @Override
            public void onResult(SendResult result) {
                SendMsgManager.getInstance().notifySendResult(result);
            }
        });
    }

    /**
     * With onEnqueue set, listeners run on the caller's thread before the item enters the queue,
     * so the before-send caching finishes first.
     */
    public boolean enqueue(SendMessageItem item, boolean onEnqueue) {
        if (queue == null) {
            return false;
        }
        if(onEnqueue) {
            SendMsgManager.getInstance().notifyMessageQueued(item);
        }
        return queue.add(item);
    }

    /**
     * Only drops items still waiting; an item already taken by run goes ahead.
     */
    public void clearQueue() {
        if (queue != null) {
            queue.clear();
        }
    }

    @Override
    public void run() {
        super.run();
        // An interrupt while waiting is logged and the loop keeps waiting for the next item.
        while (running.get()) {
            try {
                SendMessageItem item = queue.take();
                sendItem(item);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean submit(SendMessageItem item) {
        return enqueue(item, true);
    }
}
