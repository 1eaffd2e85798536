package attendance;

/** Each tick of the attendance clock. */
public interface TimeListener {
    void onTimeTick(long time);
}
