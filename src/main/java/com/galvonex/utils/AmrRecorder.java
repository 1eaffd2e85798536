/*
 * Records a short clip from the microphone and writes it to a new file in the audio directory. The
 * samples are 11025 Hz mono 16-bit PCM, written as raw big-endian shorts. A main-thread handler
 * clears the shared recording flag 500 ms after start, and the loop also stops by itself after its
 * third read. The caller learns the outcome through the return value and through the optional
 * callback: true only when the file ended up non-empty. The method is synchronized because the
 * flag and tick counter are static and shared by every call.
 */
package com.galvonex.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import storage.AudioDirs;

public class AmrRecorder {
    private static boolean recording = false;
    /**
     * Bound to the main looper, so message 0 is handled on the main thread and turns the flag off
     * while the recording loop runs on the caller's thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                recording = false;
            }
        }
    };

    /**
     * Counts loop passes in the current recording and is reset to 0 at the start of each call.
     */
    private static int tickCount = 0;

    /**
     * 录制一小段音频写入文件，文件非空则回调成功
     */
    public synchronized static boolean record(RecordCallback callback) {
        // System.nanoTime() gives each call its own file name, so a new recording does not
        // overwrite an earlier one.
        File file = new File(AudioDirs.getAudioDir(), System.nanoTime() + ".amr");
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        DataOutputStream dataOutputStream = null;
        AudioRecord aur = null;

        try {
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            dataOutputStream = new DataOutputStream(bufferedOutputStream);

            recording = true;
            tickCount = 0;
            // Time limit from the main thread; the loop also has its own cap of three reads.
            handler.sendEmptyMessageDelayed(0, 500);

            // A negative error code here makes the short array allocation throw, and the catch
            // reports false.
            int min = AudioRecord.getMinBufferSize(11025,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            aur = new AudioRecord(MediaRecorder.AudioSource.MIC, 11025,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, min);
            // getMinBufferSize returns a byte count, but it is used here as a count of shorts, so
            // each read asks for up to min samples (2*min bytes).
            short[] buffer = new short[min];
            aur.startRecording();

            // Trace: pass 1 reads, pass 2 reads, and pass 3 sets the flag false but still reads,
            // so there are at most three reads. The handler can end the loop sooner.
            while (recording) {
                tickCount++;
                if (tickCount > 2) {
                    recording = false;
                }
                int read = aur.read(buffer, 0, min);
                // A negative read (error code) writes nothing for that pass.
                for (int i = 0; i < read; i++) {
                    dataOutputStream.writeShort(buffer[i]);
                }
            }

            aur.release();
            // Set to null so the finally block does not release the recorder a second time.
            aur = null;
            fileOutputStream.flush();
            // This flush pushes the buffered bytes into the file; without it file.length() below
            // could be 0, because the streams are only closed in finally.
            bufferedOutputStream.flush();
            dataOutputStream.flush();

            if (file.length() > 0) {
                if (callback != null) {
                    callback.onResult(true);
                }
                return true;
            }else {
                if (callback != null){
                    callback.onResult(false);
                }
            }

            return false;
        } catch (Throwable t) {
            Log.e("AudioRecord", "Recording Failed");
            if (callback != null)
                callback.onResult(false);
            return false;
        } finally {
            if (aur != null) {
                aur.release();
            }
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Receives true when the written file is non-empty, and false when it is empty or the
     * recording threw.
     */
    public interface RecordCallback {
        void onResult(boolean success);
    }
}
