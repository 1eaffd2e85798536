/*
 * Keeps one MediaPlayer and the listener of the message being played in static fields, shared by
 * every caller. play first stops whatever plays and then either plays a local file or starts a
 * download on a background thread. Completion, error and stopPlay each clear the player and
 * release it. The audio focus calls and PlaybackGuard are separate helpers, and callers pair them
 * themselves.
 */
package voice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.WindowManager;

import com.dornemex.eas.eclite.message.VoiceFileCache;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays the voice of one chat message at a time. A voice not yet on the device is downloaded first
 * (the listener hears onLoading, then onDownloaded and plays it again); playing a new voice stops
 * the one before.
 */
public final class VoicePlayer {

    /** Told how the playing of a message goes. */
    public interface PlayListener {
        void setMessage(RecMessageItem message);

        void onLoading();

        void onDownloaded();

        void onPlayStart(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onPlayError();

        void onCancel();

        String getConversationId();
    }

    /**
     * A single thread, so downloads run one at a time in the order they were asked for.
     */
    private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor();
    private static MediaPlayer player;
    /**
     * Set by play and cleared by stopPlay; a finished download checks it to see whether its
     * listener is still current.
     */
    private static PlayListener current;

    private VoicePlayer() {
    }

    public static void play(RecMessageItem message, PlayListener listener, Activity activity, boolean earpiece) {
        // The previous listener hears onCancel before the new one is set.
        stopPlay();
        current = listener;
        listener.setMessage(message);
        String path = VoiceFileCache.getVoicePath(message.msgId);
        // The cache file is used first; the message's own local copy is used only when the cache
        // has none.
        if (!new File(path).exists() && message.localPath != null && new File(message.localPath).exists()) {
            path = message.localPath;
        }
        if (!new File(path).exists()) {
            listener.onLoading();
            DOWNLOADS.execute(() -> {
                try {
                    VoiceFileCache.download("", message.msgId);
                    // If another play or stopPlay has happened since, the finished download stays
                    // silent. isPlaying is false throughout a download, because no player exists
                    // yet.
                    if (current == listener) {
                        activity.runOnUiThread(listener::onDownloaded);
                    }
                } catch (IOException e) {
                    // Whatever was written at the cache path is deleted, so the next play
                    // downloads again. The error reaches this listener even if it is no longer
                    // current.
                    new File(VoiceFileCache.getVoicePath(message.msgId)).delete();
                    activity.runOnUiThread(listener::onPlayError);
                }
            });
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            // Earpiece mode plays on the call stream, so the sound comes from the earpiece;
            // otherwise it uses the music stream.
            mp.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            mp.setDataSource(path);
            mp.setOnCompletionListener(done -> {
                // The check keeps an older player's completion from clearing a newer player.
                if (player == done) {
                    player = null;
                }
                done.release();
                listener.onCompletion(done);
            });
            mp.setOnErrorListener((failed, what, extra) -> {
                if (player == failed) {
                    player = null;
                }
                failed.release();
                listener.onPlayError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // prepare is synchronous, so the calling thread waits while the file is opened.
            mp.prepare();
            mp.start();
            listener.onPlayStart(mp);
        } catch (IOException | RuntimeException e) {
            player = null;
            mp.release();
            listener.onPlayError();
        }
    }

    /** Stops the voice that plays (its listener hears onCancel). */
    public static void stopPlay() {
        // Both fields are cleared before stopping, so isPlaying is already false when onCancel
        // runs.
        MediaPlayer mp = player;
        PlayListener listener = current;
        player = null;
        current = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
                // Not started yet: releasing is enough.
            }
            mp.release();
            // onCancel fires only when a player existed; a listener waiting for a download is just
            // dropped and hears nothing.
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    public static boolean isPlaying() {
        return player != null;
    }

    /** Asks the other players of the device to pause while a voice plays. */
    public static void notifyPlayStart(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // The focus is asked for as transient, and with no focus listener, so changes in focus
            // are not reported back.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public static void notifyPlayStop(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
    }

    /** Keeps the screen on while a chain of voices plays. */
    public static final class PlaybackGuard {
        /**
         * acquire and release only set and clear the window flag of this activity; nothing counts
         * the calls, so one release undoes any number of acquires.
         */
        private final Activity activity;

        private PlaybackGuard(Activity activity) {
            this.activity = activity;
        }

        public static PlaybackGuard of(Activity activity) {
            return new PlaybackGuard(activity);
        }

        public void acquire() {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        public void release() {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
