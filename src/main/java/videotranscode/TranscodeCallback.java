package videotranscode;

/**
 * Progress of a video transcode; a subclass overrides what it needs.
 */
public abstract class TranscodeCallback {

    public void onProgress(int progress, long all) {
    }

    public void onCancel() {
    }

    public void onError(String errorCode) {
    }

    public void onFinish() {
    }
}
