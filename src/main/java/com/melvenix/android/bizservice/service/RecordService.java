/*
 * Singleton that records audio with MediaRecorder into an .amr file and reports the result to
 * RecordCallback listeners. Callers set saveDir and, if needed, the maximum duration, then call
 * prepareOutputFile to choose the file, then startRecording. startRecording starts the recorder
 * and a Timer whose task posts onTick to the main thread every 100 ms. onTick stops the recording
 * once the elapsed ticks reach the limit. stopRecording cancels the timer, releases the recorder
 * and notifies ON_RECORD_STOP with the file details, or ON_ERROR when there is no recorder.
 */
package com.melvenix.android.bizservice.service;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.melvenix.android.bizservice.AbsBizService;
import com.melvenix.android.bizservice.IRecordService;
import com.galvonex.utils.AppDirs;

import app.util.ResourceUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecordService extends AbsBizService<IRecordService.RecordCallback, RecordService.UpdateType> implements IRecordService {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile RecordService instance = null;
    private String saveDir;
    private MediaRecorder recorder;
    private File outputFile;
    /**
     * Defaults to 60 seconds; setMaxDuration accepts 1 to 3600 and ignores any other value.
     */
    private int maxDurationSeconds = 60;
    private TimerTask pollTask = null;
    private Timer timer = null;
    /**
     * Counts 100 ms ticks since startRecording reset it to zero.
     */
    private long tickCount = 0L;
    public boolean recording = false;
    /**
     * Start time in milliseconds, supplied by the caller; stopRecording subtracts it from the stop
     * time.
     */
    private long startTime = 0L;
    /**
     * Bound to the main looper, so onTick runs on the main thread rather than on the Timer thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static RecordService getInstance() {
        if(instance == null) {
            synchronized(RecordService.class) {
                if(instance == null) {
                    instance = new RecordService();
                }
            }
        }

        return instance;
    }

    // Called every 100 ms; stops the recording once the maximum duration is reached
    private void onTick() {
        // Ten ticks make one second under integer division. After the 600th tick, tick is 60,
        // which with the default limit stops the recording with cancel set to true.
        long tick = ++this.tickCount / 10L;

        try {
            // A recorder already released by stopRecording ends the tick without further work.
            if(this.recorder == null) {
                return;
            }

            int amplitude = this.recorder.getMaxAmplitude();
            if(amplitude > 8192) {
                amplitude = 8192;
            }

            int level = amplitude * 31 / 8192;
            if(tick >= (long)this.maxDurationSeconds) {
                this.stopRecording(true, System.currentTimeMillis());
            }
        } catch (Exception e) {
            // Any exception while polling the recorder stops the recording with cancel set to
            // false.
            this.stopRecording(false, System.currentTimeMillis());
            e.printStackTrace();
        }

    }

    /**
     * An empty filePath gives a name from System.nanoTime(); otherwise .amr is appended, so "memo"
     * becomes memo.amr in the folder AppDirs derives from saveDir. This must run before
     * startRecording, which writes to the chosen file.
     */
    public File prepareOutputFile(String filePath) {
        String outDir = AppDirs.getUserAudioWebViewPath(this.saveDir);
        if(TextUtils.isEmpty(filePath)) {
            this.outputFile = new File(outDir, System.nanoTime() + ".amr");
        } else {
            this.outputFile = new File(outDir, filePath + ".amr");
        }

        return this.outputFile;
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void dispatchToListener(IRecordService.RecordCallback listener, RecordService.UpdateType type, Object... arg) {
        // The argument arrays built in startRecording and stopRecording are unpacked by position
        // here, so their order must match the RecordCallback parameters.
        switch(type) {
            case ON_ERROR:
                listener.onRecordError((IRecordService.ErrorType)arg[0], (String)arg[1], ((Boolean)arg[2]).booleanValue());
                break;
            case ON_RECORD_STOP:
                listener.onRecordStopped((String)arg[0], ((Long)arg[1]).longValue(), (String)arg[2], ((Long)arg[3]).longValue(), ((Boolean)arg[4]).booleanValue(), ((Integer)arg[5]).intValue());
        }

    }

    /**
     * Any earlier recorder is reset and released first, so a second start replaces a running
     * recording without an ON_RECORD_STOP notification.
     */
    public synchronized void startRecording(long finalStartTime) {
        this.startTime = finalStartTime;
        this.tickCount = 0L;
        this.recording = true;
        if(this.recorder != null) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }

        try {
            this.recorder = new MediaRecorder();
        } catch (Exception e) {
            e.printStackTrace();
            this.recording = false;
            this.notifyListeners(UpdateType.ON_ERROR, IRecordService.ErrorType.RECORD_ERROR, ResourceUtils.getString(R.string.cannot_start_media_dev_im), Boolean.valueOf(true));
            return;
        }

        // The timer task only posts to the main thread, and it skips posting once the recorder is
        // gone.
        this.pollTask = new TimerTask() {
            @Override
            public void run() {
                if(RecordService.this.recorder == null) {
                    return;
                }

                RecordService.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RecordService.this.onTick();
                    }
                });
            }
        };
        // The Timer runs its task on a daemon thread.
        this.timer = new Timer(true);

        try {
            this.recorder.setAudioSource(1);
            this.recorder.setOutputFormat(4);
            this.recorder.setOutputFile(this.outputFile.getAbsolutePath());
            this.recorder.setAudioEncoder(2);
            this.recorder.prepare();
            this.recorder.start();
            // Polling begins only after start() succeeds, first after 100 ms and then every 100
            // ms.
            this.timer.schedule(this.pollTask, 100L, 100L);
        } catch (Exception e) {
            e.printStackTrace();
            // Every setup failure here is reported as PERMISSION_ERROR and undoes the timer and
            // recorder. This includes an outputFile that prepareOutputFile never set.
            this.recording = false;
            this.timer.cancel();
            this.timer = null;
            this.pollTask = null;
            this.recorder.release();
            this.recorder = null;
            this.notifyListeners(UpdateType.ON_ERROR, IRecordService.ErrorType.PERMISSION_ERROR, ResourceUtils.getString(R.string.record_setting_failed_im), Boolean.valueOf(true));
        }
    }

    public synchronized void stopRecording(boolean cancel, long finalStopTime) {
        this.recording = false;
        if(this.pollTask != null) {
            this.pollTask.cancel();
            this.pollTask = null;
        }

        if(this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

        // Stopping with no recorder, for example on a second stop, reports OTHER_ERROR and passes
        // on the caller's cancel flag.
        if(this.recorder == null) {
            this.notifyListeners(UpdateType.ON_ERROR, IRecordService.ErrorType.OTHER_ERROR, ResourceUtils.getString(R.string.not_init_frist_use_record), Boolean.valueOf(cancel));
        } else {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
            // Duration is in whole seconds, truncated: a start of 1000 and a stop of 6500 give 5.
            // The file size is read after the recorder is released.
            this.notifyListeners(UpdateType.ON_RECORD_STOP, new Object[]{this.outputFile.getPath(), Long.valueOf((finalStopTime - this.startTime) / 1000L), "amr", Long.valueOf(this.outputFile.length()), Boolean.valueOf(cancel), Integer.valueOf(this.maxDurationSeconds)});
        }

    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setMaxDuration(int seconds) {
        if(seconds > 0 && seconds <= 3600) {
            this.maxDurationSeconds = seconds;
        }

    }

    public static enum UpdateType {
        ON_ERROR,
        ON_RECORD_STOP,
        ON_SUCCESS
    }
}
