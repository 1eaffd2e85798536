package jscallback;

/** Told by the page which navigation bar mode it wants (0: the content runs under a transparent bar). */
public interface NavBarStyleCallback {
    void onBarModeChanged(int mode);
}
