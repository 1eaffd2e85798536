package events;

import ad.PageLoadListener;

/** Listens to the page loads of a web view. */
public interface EventListener extends PageLoadListener {
}
