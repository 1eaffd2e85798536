package gi;

import com.galvonex.camera.business.FlashState;

/**
 * The camera as the capture screen drives it: photos, video recording, the lens and the flash.
 */
public interface CaptureController {

    void takePicture();

    void startRecord();

    void stopRecord();

    boolean isRecording();

    void switchCamera();

    FlashState getFlashState();

    void setFlashState(FlashState state);

    /** Where the photo or video is written. */
    String getOutputPath();

    void pause();

    void destroy();
}
