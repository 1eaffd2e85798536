package pullindicator;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Position of a pull: current and last offset of the header, as the header views read it.
 */
public class PullIndicator extends PtrIndicator {

    public int getCurrentPos() {
        return getCurrentPosY();
    }

    public int getLastPos() {
        return getLastPosY();
    }
}
