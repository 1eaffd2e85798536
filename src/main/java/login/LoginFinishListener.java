/*
 * Callback with a single no-argument method that reports that a login has finished.
 */
package login;

public interface LoginFinishListener {
    void onLoginFinished();
}
