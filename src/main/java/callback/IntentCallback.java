package callback;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ui.web.IntentLauncher;

/**
 * The bridge operations of one page that wait for an intent from outside (a share result
 * broadcast, a third-party app coming back); the page's screen passes such intents here.
 */
public class IntentCallback {
    private final List<IntentLauncher> launchers = new ArrayList<>();

    public synchronized void register(IntentLauncher launcher) {
        if (!launchers.contains(launcher)) {
            launchers.add(launcher);
        }
    }

    public synchronized void unregister(IntentLauncher launcher) {
        launchers.remove(launcher);
    }

    public void onNewIntent(Context context, Intent intent) {
        List<IntentLauncher> copy;
        synchronized (this) {
            copy = new ArrayList<>(launchers);
        }
        for (IntentLauncher launcher : copy) {
            launcher.launch(context, intent);
        }
    }

    public synchronized void clear() {
        launchers.clear();
    }
}
