package marstask;

import android.os.Bundle;

/**
 * One exchange over the IM long link, run by MarsServiceProxy: the command path and the JSON body
 * it sends, and what it does with the server's answer. properties carry extra values (e.g. the
 * reason of a command).
 */
public abstract class MarsTask {
    private final Bundle properties = new Bundle();

    public Bundle getProperties() {
        return properties;
    }

    /** Path of the IM server command, relative to the server address. */
    public abstract String getCmdPath();

    public abstract String getBody() throws Exception;

    /** The server's answer (the JSON envelope), on the link's thread. */
    public abstract void onResponse(String body);

    /** The link could not carry the task (not connected, or it broke). */
    public abstract void onFailure(int errorCode, String error);
}
