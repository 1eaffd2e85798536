package workbench;

/**
 * The workbench's unread mark: shown while a card of the portal has news, hidden once the page
 * cleared it (cloudoffice.clearCardNotify).
 */
public interface WorkBenchUnReadListener {
    void onShow();

    void onHide();
}
