package thread;

/**
 * A thread whose run loop checks isCanceled() and stops once cancel() was called.
 */
public abstract class CancelableThread extends Thread {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
