package touch;

/** Told when a text selection goes away. */
public interface DismissListener {
    void onDismiss();
}
