package attendance;

/** A progress value as it changes (e.g. the compass angle). */
public interface ProgressListener {
    void onProgress(float progress);
}
