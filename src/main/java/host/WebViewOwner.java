package host;

import events.EventListener;

/** Owns a web view and lets others follow its page loads. */
public interface WebViewOwner {

    interface WebViewProvider {
        void registerListener(EventListener listener);
    }
}
