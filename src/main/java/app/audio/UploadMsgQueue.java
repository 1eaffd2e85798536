package app.audio;

import com.dornemex.eas.eclite.model.SendMessageItem;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import messaging.MessageService;

/**
 * Messages whose file goes up with them (images, videos, files): one consumer thread sends them in
 * order through MessageService, whose file requests upload the file. Upload progress 100 is
 * broadcast when the send succeeded.
 */
public class UploadMsgQueue extends Thread {
    private final BlockingQueue<SendMessageItem> queue = new LinkedBlockingQueue<>();

    private UploadMsgQueue() {
        setName("UploadMsgQueue");
        start();
    }

    public static UploadMsgQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final UploadMsgQueue INSTANCE = new UploadMsgQueue();
    }

    /** Listeners hear of the item before it is queued. */
    public void enqueue(SendMessageItem item) {
        SendMsgManager.getInstance().notifyMessageQueued(item);
        queue.add(item);
    }

    public void clear() {
        queue.clear();
    }

    @Override
    public void run() {
        while (true) {
            try {
                final SendMessageItem item = queue.take();
                MessageService.getInstance().sendMessage(item, result -> {
                    if (result.isSuccess()) {
                        SendMsgManager.getInstance().broadcastUploadProgress(item.msgId, 100);
                    }
                    SendMsgManager.getInstance().notifySendResult(result);
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
