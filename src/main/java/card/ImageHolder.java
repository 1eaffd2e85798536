package card;

/**
 * The state an interactive card keeps for one message while its row is recycled; hosts cache it
 * by message id (MediaPicker).
 */
public interface ImageHolder {
}
