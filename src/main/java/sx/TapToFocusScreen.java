package sx;

/**
 * A screen that focuses its camera where the preview is tapped.
 */
public interface TapToFocusScreen {

    /** The preview was tapped at (x, y), in the preview's own coordinates. */
    void onFocusTap(float x, float y);
}
