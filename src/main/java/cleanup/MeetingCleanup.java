package cleanup;

import java.util.ArrayList;
import java.util.List;

/**
 * What a meeting leaves behind to undo when it is left (screens, float window, ...): each part
 * registers a step, clear runs and forgets them all.
 */
public final class MeetingCleanup {

    private static final MeetingCleanup INSTANCE = new MeetingCleanup();

    private final List<Runnable> steps = new ArrayList<>();

    public static MeetingCleanup getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Runnable step) {
        steps.add(step);
    }

    public void clear() {
        List<Runnable> run;
        synchronized (this) {
            run = new ArrayList<>(steps);
            steps.clear();
        }
        for (Runnable step : run) {
            step.run();
        }
    }
}
