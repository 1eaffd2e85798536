package touch;

import android.graphics.Point;

/**
 * Where a selection was made: the touch point and the selected view's location on screen, and the
 * view's height.
 */
public class TouchPointParams {
    public final Point touchPoint = new Point();
    public final Point viewLocation = new Point();
    public int height;
}
