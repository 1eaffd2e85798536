package record;

/**
 * What a recording dialog reports when it ends: the recorded file with its length in seconds, its
 * format and its size in bytes, or the failed file.
 */
public interface RecordInteractiveListener {
    void onRecordFail(String filePath);

    void onRecordSuccess(String filePath, long duration, String wavePath, long size);
}
