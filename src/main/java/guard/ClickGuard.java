package guard;

import java.util.concurrent.atomic.AtomicLong;

/** Time of the last accepted tap that opens the smart attendance (0 when idle). */
public final class ClickGuard {
    public static final AtomicLong lastClick = new AtomicLong(0L);

    private ClickGuard() {
    }
}
