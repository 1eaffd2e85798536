package card;

/**
 * A list host that keeps the interactive cards' states by message id, so a rebound row gets its
 * card back.
 */
public interface MediaPicker {
    void putCachedFragment(String msgId, ImageHolder holder);

    ImageHolder getCachedFragment(String msgId);
}
