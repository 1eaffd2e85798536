package shift;

/** Told when today's shift list has been fetched again. */
public interface ShiftChangeListener {
    void onShiftUpdated();
}
