/*
 * Progress view that receives integer progress, an empty signal and completion.
 */
package app.contact3;

public interface ProgressView {
    void onProgress(int progress);

    void onEmpty();

    void onDone();
}
