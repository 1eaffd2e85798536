package messageaction;

import java.lang.ref.WeakReference;

/**
 * Where message action prompts show: the main screen registers itself as their host while it
 * exists.
 */
public final class MessagePromptHost {

    /** A screen that can show message action prompts. */
    public interface Host {
    }

    private static WeakReference<Host> host = new WeakReference<>(null);

    private MessagePromptHost() {
    }

    public static void register(Host h) {
        host = new WeakReference<>(h);
    }

    public static void unregister(Host h) {
        if (host.get() == h) {
            host = new WeakReference<>(null);
        }
    }
}
