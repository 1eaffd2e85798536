/*
 * Builds a full-screen video player in code and plays the path passed in the intent. The start
 * helpers differ only in the extras they set. The for-result flag adds a bottom bar showing the
 * recorded time, with two buttons: one finishes with RESULT_CANCELED, the other with RESULT_OK,
 * after copying the file to the pictures folder and returning that path when asked. The
 * close-sound extra mutes playback once the player is prepared.
 */
package com.galvonex.camera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.HBIS.yzj.R;
import com.galvonex.utils.MediaFileUtils;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;

import java.io.File;
import java.util.Locale;

/**
 * Plays a video: a chat video (by its download url), a local file, or a fresh recording that the
 * user then takes (RESULT_OK, copied to the gallery when asked) or drops (RESULT_CANCELED).
 */
public class CompleteVideoActivity extends SwipeBackActivity {
    /**
     * Holds either a remote url or a local file path; onCreate tells them apart by the http
     * prefix.
     */
    private static final String EXTRA_PATH = "intent_local_path_of_video";
    private static final String EXTRA_TIME = "intent_the_time_of_video";
    private static final String EXTRA_CLOSE_SOUND = "intent_the_close_sound";
    private static final String EXTRA_FOR_RESULT = "intent_for_result";
    private static final String EXTRA_COPY_TO_GALLERY = "intent_copy_to_gallery";
    /**
     * Key of the result extra that carries the gallery path. It is set only when the copy was
     * requested.
     */
    private static final String EXTRA_GALLERY_PATH = "intent_galley_path_of_video";

    /** A chat video, streamed from url; closeSound plays it muted. */
    public static void start(Activity activity, KdFileInfo fileInfo, String duration, String size, String url,
                             boolean closeSound) {
        Intent intent = new Intent(activity, CompleteVideoActivity.class);
        intent.putExtra(EXTRA_PATH, url);
        intent.putExtra(EXTRA_CLOSE_SOUND, closeSound);
        activity.startActivity(intent);
    }

    public static void startPlay(Activity activity, String path, int from) {
        Intent intent = new Intent(activity, CompleteVideoActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivity(intent);
    }

    /** A recording to take or drop; timeText is its length as shown while recording. */
    public static void startForResult(Activity activity, String path, String timeText, long fileSize, int editFrom,
                                      boolean copyToGallery, int requestCode) {
        Intent intent = new Intent(activity, CompleteVideoActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_TIME, timeText);
        // This flag alone decides whether onCreate adds the take-or-drop bar; the other starters
        // leave it false.
        intent.putExtra(EXTRA_FOR_RESULT, true);
        intent.putExtra(EXTRA_COPY_TO_GALLERY, copyToGallery);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Whole seconds as "mm:ss", e.g. 125 gives "02:05". */
    public static String formatDuration(int seconds) {
        // Integer division and remainder split the seconds. Minutes have no cap, so 6000 gives
        // 100:00.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept final so the button lambdas can read the copy flag from it when tapped.
        final Intent intent = getIntent();
        final String path = intent.getStringExtra(EXTRA_PATH);
        FrameLayout root = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        // The video fills the frame. The optional bar is added later, so it sits above the video
        // at the bottom.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (intent.getBooleanExtra(EXTRA_FOR_RESULT, false)) {
            LinearLayout bar = new LinearLayout(this);
            TextView time = new TextView(this);
            time.setText(intent.getStringExtra(EXTRA_TIME));
            bar.addView(time);
            Button drop = new Button(this);
            drop.setText(R.string.cancel);
            drop.setOnClickListener(v -> {
                // Leaving with back, without a tap, also gives RESULT_CANCELED, which is the
                // activity's default result.
                setResult(RESULT_CANCELED);
                finish();
            });
            bar.addView(drop);
            Button take = new Button(this);
            take.setText(R.string.sure);
            take.setOnClickListener(v -> {
                Intent data = new Intent();
                if (intent.getBooleanExtra(EXTRA_COPY_TO_GALLERY, false)) {
                    // MediaFileUtils.copyToPicturesDir is called at tap time, on the main thread,
                    // with the source path and its file name; whatever it returns goes back to the
                    // caller in the result intent.
                    data.putExtra(EXTRA_GALLERY_PATH, MediaFileUtils.copyToPicturesDir(path, new File(path).getName()));
                }
                setResult(RESULT_OK, data);
                finish();
            });
            bar.addView(take);
            root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        setContentView(root);
        // With no path the screen still shows, bar included, but nothing is set on the video view.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final boolean closeSound = intent.getBooleanExtra(EXTRA_CLOSE_SOUND, false);
        // The volume can only be set on the MediaPlayer handed over when it is prepared, so muting
        // waits for this callback.
        videoView.setOnPreparedListener(mp -> {
            if (closeSound) {
                mp.setVolume(0f, 0f);
            }
        });
        videoView.setVideoURI(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path)));
        videoView.start();
    }
}
