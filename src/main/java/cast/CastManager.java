package cast;

import android.content.Context;

import log.Logger;

/**
 * Screen projection to a cast device. This build has no cast SDK, so a start finds no device and
 * no projection is ever on.
 */
public final class CastManager {
    private static final CastManager INSTANCE = new CastManager();

    private CastManager() {
    }

    public static CastManager getInstance() {
        return INSTANCE;
    }

    /** Looks for a device to project to and connects to it. */
    public void startCast(Context context) {
        Logger.info("cast", "no cast device found");
    }

    /** Opens screen projection from a page (localFunction "project"). */
    public void openProject(Context context) {
        startCast(context);
    }

    /** Whether a projection is connected now. */
    public boolean isCastOn() {
        return false;
    }
}
