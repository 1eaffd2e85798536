/*
 * Stand-in for the IM long link (the Mars STN connection that the IM SDK's MarsServiceProxy
 * drives): one connection of a signed-in user to the IM server. Here it is carried over HTTP to
 * the server stand-in at the app's own server address: connect opens the link, a receive thread
 * long-polls for the server's pushes, and send carries one command (path and JSON body) and
 * returns the server's answer.
 */
package imlink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LongLink {

    /** Told of pushes and of the link going up or down, on the link's receive thread. */
    public interface Listener {
        void onPush(String cmd, String body);

        void onConnectChanged(boolean connected);
    }

    private final String serverUrl;
    private final String userId;
    private final String token;
    private final Listener listener;
    private volatile String linkId;
    private volatile boolean closed;

    public LongLink(String serverUrl, String userId, String token, Listener listener) {
        this.serverUrl = serverUrl;
        this.userId = userId;
        this.token = token;
        this.listener = listener;
    }

    /** Opens the link in the background; the listener hears when it is up. */
    public void connect() {
        Thread thread = new Thread(this::run, "im-long-link");
        thread.setDaemon(true);
        thread.start();
    }

    public boolean isConnected() {
        return linkId != null && !closed;
    }

    public void close() {
        closed = true;
        if (linkId != null) {
            linkId = null;
            listener.onConnectChanged(false);
        }
    }

    /** Sends one command and waits for the answer (the server's JSON envelope). */
    public String send(String path, String body) throws IOException {
        String id = linkId;
        if (id == null || closed) {
            throw new IOException("long link not connected");
        }
        JSONObject frame = new JSONObject();
        try {
            frame.put("path", path);
            frame.put("body", body);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return post("/imlink/send?linkId=" + id, frame.toString());
    }

    private void run() {
        try {
            JSONObject open = new JSONObject();
            open.put("userId", userId);
            open.put("token", token);
            JSONObject answer = new JSONObject(post("/imlink/connect", open.toString()));
            if (!answer.optBoolean("success")) {
                return;
            }
            linkId = answer.getJSONObject("data").getString("linkId");
            listener.onConnectChanged(true);
            while (!closed) {
                JSONObject polled = new JSONObject(post("/imlink/poll?linkId=" + URLEncoder.encode(linkId, "UTF-8"), "{}"));
                if (!polled.optBoolean("success")) {
                    break;
                }
                JSONArray pushes = polled.optJSONArray("data");
                for (int i = 0; pushes != null && i < pushes.length(); i++) {
                    JSONObject push = pushes.getJSONObject(i);
                    listener.onPush(push.optString("cmd"), push.optString("body"));
                }
            }
        } catch (Exception e) {
            // the link is down; MarsServiceProxy connects again when asked
        }
        if (linkId != null) {
            linkId = null;
            listener.onConnectChanged(false);
        }
    }

    private String post(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
