/*
 * Drives a recording through the superclass's handler and callback: startRecord marks recording,
 * notes the start time and schedules tick, which reports elapsed time and reposts itself every 500
 * ms until stopRecord removes it. stopRecord then writes a fixed 12-byte header to the output path
 * and reports the path and length, or a storage error if the write fails.
 */
package ni;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import gi.CaptureCallback;
import gi.DeviceCaptureController;

/**
 * Video recording on the camera stand-in: the recording's clock runs while it records (progress
 * every half second) and stopping writes a short file to the output path.
 */
public class VideoCaptureController extends DeviceCaptureController {

    private long startTime;
    private boolean recording;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Elapsed milliseconds since startRecord, so the first report is about 500.
            callback.onRecordProgress(System.currentTimeMillis() - startTime);
            handler.postDelayed(this, 500);
        }
    };

    public VideoCaptureController(Context context, String outputPath, CaptureCallback callback) {
        super(context, outputPath, ".mp4", callback);
    }

    @Override
    public void startRecord() {
        recording = true;
        startTime = System.currentTimeMillis();
        callback.onRecordStart();
        handler.postDelayed(tick, 500);
    }

    @Override
    public void stopRecord() {
        recording = false;
        handler.removeCallbacks(tick);
        File file = new File(getOutputPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (Exception e) {
            callback.onStorageError();
            return;
        }
        callback.onRecordFinished(file.getPath(), file.length());
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void pause() {
        // Pausing while recording finishes the recording, file and callbacks included; when idle
        // it does nothing.
        if (recording) {
            stopRecord();
        }
    }
}
