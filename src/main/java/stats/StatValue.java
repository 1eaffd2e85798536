package stats;

/** A person's media stats on the meeting channel, as the media engine reports them: sent and received kbit/s. */
public class StatValue {
    private final int txKbps;
    private final int rxKbps;

    public StatValue(int txKbps, int rxKbps) {
        this.txKbps = txKbps;
        this.rxKbps = rxKbps;
    }

    @Override
    public String toString() {
        return "↑" + txKbps + "kbps ↓" + rxKbps + "kbps";
    }
}
