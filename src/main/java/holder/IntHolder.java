package holder;

/**
 * An event that carries one code, posted on the EventBus (the capture screen's 100: close,
 * 101: retry the pending action, 102: show the preview again).
 */
public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
