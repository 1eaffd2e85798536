package events;

/**
 * Asks the attendance home to act (event bus): 100 refresh the records (force reloads them), 101
 * expand or collapse the status panel, 102 reload the environment config, 103 reset the timers.
 */
public class AttendStatusEvent {
    private final int type;
    private boolean force;
    private boolean expand;
    private long time;

    public AttendStatusEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isForce() {
        return force;
    }

    /** A forced refresh reloads the records rather than refreshing them. */
    public void setRefresh(boolean force) {
        this.force = force;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

}
