package events;

import ad.MessageActionDialog;

/** Listens to the page loads of a web view. */
public interface EventListener extends MessageActionDialog {
}
