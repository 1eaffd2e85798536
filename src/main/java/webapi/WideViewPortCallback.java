package webapi;

/** Lets a page turn off the wide view port of its web view. */
public interface WideViewPortCallback {
    void disableWideViewPort();
}
