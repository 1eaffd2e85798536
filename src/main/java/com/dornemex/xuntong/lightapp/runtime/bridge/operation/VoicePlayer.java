/*
 * Singleton player for page voice recordings, one MediaPlayer at a time: player, localId and
 * endListener describe the current voice and change only under the instance lock. play resumes the
 * same localId or replaces any other voice, pause and stop act only on a matching localId, and
 * completion clears state before answering the listener.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.media.MediaPlayer;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.LocalIdUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jsbridge.JsResponse;

/**
 * Plays the voice recordings of pages (playVoice, pauseVoice, stopVoice), one at a time: a new
 * voice stops the one playing. The page that started a voice hears when it ends.
 */
final class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();

    private MediaPlayer player;
    private String localId;
    private JsResponse endListener;

    static VoicePlayer getInstance() {
        return INSTANCE;
    }

    synchronized void play(String localId, JsResponse response) throws IOException {
        // Same localId with a live player resumes it after a pause instead of reopening the file;
        // the new response still replaces the end listener.
        if (player != null && localId.equals(this.localId)) {
            player.start();
        } else {
            stop();
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(LocalIdUtils.toPath(localId));
                mediaPlayer.setOnCompletionListener(mp -> onEnd());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException | RuntimeException e) {
                mediaPlayer.release();
                throw e;
            }
            player = mediaPlayer;
            this.localId = localId;
        }
        endListener = response;
    }

    synchronized boolean pause(String localId) {
        if (player == null || !localId.equals(this.localId)) {
            return false;
        }
        player.pause();
        return true;
    }

    synchronized boolean stop(String localId) {
        if (player == null || !localId.equals(this.localId)) {
            return false;
        }
        stop();
        return true;
    }

    private synchronized void onEnd() {
        JsResponse listener = endListener;
        String ended = localId;
        // Listener and id are read before stop clears them; the page that last played the voice
        // gets success with its localId.
        stop();
        if (listener != null) {
            try {
                listener.success(new JSONObject().put("localId", ended));
            } catch (JSONException e) {
                listener.fail(e.getMessage());
            }
        }
    }

    /**
     * Called only from synchronized methods, so it relies on their lock.
     */
    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        localId = null;
        endListener = null;
    }
}
