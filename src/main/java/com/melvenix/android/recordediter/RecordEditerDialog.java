/*
 * A dialog built in code that records one AMR voice clip. The constructor lays out a time label, a
 * record/stop button and a cancel button, then shows the dialog at once. setRecordPath,
 * setRecordListener and setRecordTime must be called before the first tap, because start and stop
 * use them. A tick on the main looper updates the label each second and stops the recording at the
 * limit. Stop and every dismissal go through release, which tears the recorder down. The listener
 * hears success or failure for each recording, while cancel reports nothing.
 */
package com.melvenix.android.recordediter;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;

import java.io.File;

import record.RecordInteractiveListener;

/**
 * The recording dialog a page opens (recordEditer): it shows at once; the first tap starts an AMR
 * recording into the record path, the second (or the end of the record time) stops it and reports
 * the file to the listener; cancel drops it.
 */
public class RecordEditerDialog extends Dialog {
    /**
     * Uses the main looper, so tick runs on the UI thread, where the label can be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView timeView;
    private final Button recordButton;
    private String recordPath;
    private RecordInteractiveListener listener;
    private int recordTime;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    /**
     * Reposts itself every second until the elapsed whole seconds reach recordTime; with a
     * recordTime of 0 or less there is no limit. For example, with recordTime 60, at 60 seconds
     * the label shows 60s / 60s and stop runs instead of a repost.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            timeView.setText(seconds + "s / " + recordTime + "s");
            if (recordTime > 0 && seconds >= recordTime) {
                stop();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RecordEditerDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        timeView = new TextView(activity);
        recordButton = new Button(activity);
        recordButton.setText(R.string.record_editer_start);
        // recorder doubles as the state: null means idle, so a tap starts; non-null means
        // recording, so a tap stops.
        recordButton.setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                stop();
            }
        });
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        layout.addView(timeView);
        layout.addView(recordButton);
        layout.addView(cancel);
        setContentView(layout);
        // Every dismissal, whether from cancel, back or the dismiss in start and stop, runs
        // release. When stop has already released, this second call finds recorder null and just
        // returns false.
        setOnDismissListener(d -> release());
        show();
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setRecordListener(RecordInteractiveListener listener) {
        this.listener = listener;
    }

    /** The longest recording in seconds. */
    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
        timeView.setText("0s / " + recordTime + "s");
    }

    private void start() {
        // Names the file after the current time in milliseconds plus .amr, inside recordPath.
        file = new File(recordPath, System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            release();
            listener.onRecordFail(file.getAbsolutePath());
            dismiss();
            return;
        }
        // The clock starts only after recorder.start succeeds, so the shown seconds and the
        // reported duration leave out setup time.
        startTime = System.currentTimeMillis();
        recordButton.setText(R.string.record_editer_stop);
        handler.post(tick);
    }

    private void stop() {
        // Taken before release, in whole seconds rounded down; for example, 12.9 s reports 12.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        boolean ok = release();
        // MediaRecorder.stop throws when no valid data was recorded, such as after a very short
        // take. release then returns false and the listener gets onRecordFail instead.
        if (ok) {
            listener.onRecordSuccess(file.getAbsolutePath(), duration, "amr", file.length());
        } else {
            listener.onRecordFail(file.getAbsolutePath());
        }
        dismiss();
    }

    /** Stops a running recording; false when it could not be finished. */
    private boolean release() {
        // Cancels the pending tick first, so no later tick can call stop after teardown.
        handler.removeCallbacks(tick);
        if (recorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        return ok;
    }
}
