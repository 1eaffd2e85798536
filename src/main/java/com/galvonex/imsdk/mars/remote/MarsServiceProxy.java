package com.galvonex.imsdk.mars.remote;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import settings.AppSettings;
import imlink.LongLink;
import linktask.LinkSendTask;
import log.Logger;
import marstask.MarsTask;
import requesttask.LongLinkHttpTask;

/**
 * The IM SDK's way to the IM server. Tasks go over the user's long link; request tasks go as plain
 * HTTP requests when useHttpRequest holds, the link is down or they upload a file. Tasks run one
 * after another on the proxy's own thread, and their callbacks are called there. Pushes of the
 * server reach the push listener given to connect.
 */
public class MarsServiceProxy {
    private static final MarsServiceProxy INSTANCE = new MarsServiceProxy();

    /** The server's pushes and the link's state, on the link's thread. */
    public interface PushListener {
        void onPush(String cmd, String body);

        void onConnectChanged(boolean connected);
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile LongLink link;
    private volatile String linkUserId;
    private boolean useHttp;

    public static MarsServiceProxy getInstance() {
        return INSTANCE;
    }

    /** Opens the long link for a user, unless it is already open for them. */
    public synchronized void connect(String userId, String token, final PushListener listener) {
        if (link != null && userId.equals(linkUserId)) {
            return;
        }
        disconnect();
        Logger.info("yzj-im", "MarsServiceProxy connect " + userId);
        linkUserId = userId;
        final LongLink[] self = new LongLink[1];
        link = new LongLink(AppSettings.getInstance().getDefaultServerUrl(), userId, token, new LongLink.Listener() {
            @Override
            public void onPush(String cmd, String body) {
                listener.onPush(cmd, body);
            }

            @Override
            public void onConnectChanged(boolean connected) {
                if (!connected) {
                    synchronized (MarsServiceProxy.this) {
                        if (link == self[0]) {
                            dropLink();
                        }
                    }
                }
                listener.onConnectChanged(connected);
            }
        });
        self[0] = link;
        link.connect();
    }

    public synchronized void disconnect() {
        LongLink old = link;
        link = null;
        linkUserId = null;
        if (old != null) {
            old.close();
        }
    }

    private synchronized void dropLink() {
        link = null;
        linkUserId = null;
    }

    public boolean isConnected() {
        LongLink current = link;
        return current != null && current.isConnected();
    }

    public boolean useHttpRequest() {
        return useHttp;
    }

    public void setUseHttpRequest(boolean useHttp) {
        this.useHttp = useHttp;
    }

    public void sendMessage(LinkSendTask task) {
        send(task);
    }

    public void send(final MarsTask task) {
        executor.execute(() -> run(task));
    }

    private void run(MarsTask task) {
        LongLink current = link;
        if (task instanceof LongLinkHttpTask && (useHttp || current == null || !current.isConnected()
                || ((LongLinkHttpTask<?>) task).isUpload())) {
            ((LongLinkHttpTask<?>) task).runOverHttp();
            return;
        }
        if (current == null || !current.isConnected()) {
            task.onFailure(-1, "long link not connected");
            return;
        }
        String answer;
        try {
            answer = current.send(task.getCmdPath(), task.getBody());
        } catch (Exception e) {
            Logger.warn("yzj-im", "MarsServiceProxy send failed: " + e);
            task.onFailure(-1, String.valueOf(e.getMessage()));
            return;
        }
        task.onResponse(answer);
    }
}
