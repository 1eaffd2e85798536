/*
 * Plays a chat's voice message when its bubble is clicked, then continues with later unplayed
 * voice messages. Each message's status, the message cache and the adapter stay in step with
 * playback. VoicePlayer drives it through PlayListener. onLoading shows the loading dialog,
 * onPlayStart routes audio and marks the message playing, onCompletion moves on to the next
 * message, and onPlayError and onCancel restore state. Every callback reads currentMessage, which
 * VoicePlayer supplies through setMessage. A PlaybackGuard is acquired for each play and released
 * when the chain ends.
 */
package chat.action;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.melvenix.android.util.V9LoadingDialog;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.VoiceReadReporter;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.utils.dialog.DialogUtils;

import app.util.ResourceUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import voice.VoicePlayer;
import io.reactivex.Observable;

public class VoiceMessagePlayer implements View.OnClickListener, VoicePlayer.PlayListener {
    private RecMessageItem currentMessage = null;
    private String conversationId;
    public String cacheKey;
    private ChatPresenter host;

    public VoiceMessagePlayer(String conversationId, String cacheKey, ChatPresenter host) {
        this.cacheKey = cacheKey;
        this.conversationId = conversationId;
        this.host = host;
        this.loadingDialog = DialogUtils.createLoadingDialog(host.activity, "");
    }


    @Override
    public void setMessage(RecMessageItem message) {
        this.currentMessage = message;
    }

    @Override
    public void onDownloaded() {
        // Once the voice file is downloaded, currentMessage is played again 300 ms later on the
        // main thread.
        delayThenPlay(300, true);
    }


    /**
     * True when the clicked message already had status 1. playNextVoice then finds no next
     * message, so replaying an old message never continues the chain.
     */
    private boolean wasPlayed = false;
    /**
     * Set by onCancel and cleared by onPlayStart. While it is set, onCompletion neither updates
     * the status nor moves to the next message.
     */
    private boolean cancelled = false;

    @Override
    public void onClick(final View v) {
        //重置Loading状态
        dismissLoading();
        // The clicked view's tag must be the RecMessageItem. Status 3 or 5, and any msgType other
        // than 3, are ignored.
        final RecMessageItem message = (RecMessageItem) v.getTag();
        int status = message.status;
        if (status == 3 || status == 5) {
            return;
        }
        if (message.msgType != 3) {
            return;
        }
        wasPlayed = status == 1 ? true : false;
        playVoice(message);
    }

    private void playVoice(RecMessageItem message) {
        if (message.status == 3) {
            return;
        }
        // Only status 0 is reported as read. The status then becomes 1 and is written to the
        // cache, so a later replay does not report it again.
        if (message.status == 0) {
            VoiceReadReporter.report(message.msgId);
        }
        message.status = 1;
        host.messageAdapter.notifyDataChanged();
        Cache.updateMessage(cacheKey, message, "voice_bubble");
        // This guard is released on cancel, on error, or in playNextVoice when no next message is found.
        VoicePlayer.PlaybackGuard.of(host.activity).acquire();
        VoicePlayer.play(message, this, host.activity, false);
    }

    @Override
    public void onCancel() {
        cancelled = true;
        VoicePlayer.notifyPlayStop(host.activity);
        resetAudioRoute();
        VoicePlayer.stopPlay();
        resetPendingStatus();
        VoicePlayer.PlaybackGuard.of(host.activity).release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!cancelled) {
            VoicePlayer.notifyPlayStop(host.activity);
            currentMessage.status = 1;
            host.messageAdapter.notifyDataChanged();
            playNextVoice();
        }
    }

    @Override
    public void onPlayError() {
        dismissLoading();
        resetAudioRoute();
        // A status set by onLoading (2) or onPlayStart (4) goes back to 1 and is cached. No next
        // message is tried, so the guard is released here.
        if (currentMessage.status == 2 || currentMessage.status == 4) {
            currentMessage.status = 1;
        }
        Cache.updateMessage(cacheKey, currentMessage, "voice_bubble");
        host.messageAdapter.notifyDataChanged();
        VoicePlayer.stopPlay();
        VoicePlayer.PlaybackGuard.of(host.activity).release();
    }

    @Override
    public void onPlayStart(MediaPlayer mp) {
        cancelled = false;
        updateAudioRoute();
        currentMessage.status = 4;
        host.messageAdapter.notifyDataChanged();
        VoicePlayer.notifyPlayStart(host.activity);
    }

    @Override
    public void onLoading() {
        currentMessage.status = 2;
        // The status changes at once. The dialog and adapter refresh are posted to the UI thread,
        // and only while the activity is not finishing.
        if (host != null && host.activity != null && !host.activity.isFinishing()) {
            host.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    host.messageAdapter.notifyDataChanged();
                }
            });
        }
    }

    private void playNextVoice() {
        resetAudioRoute();
        VoicePlayer.stopPlay();
        resetPendingStatus();
        RecMessageItem nextMessageItem = null;
        if (host.messageAdapter.messages == null) {
            return;
        }
        // Scans from the end of the list back to the current message and stops there. The last
        // match is the unplayed voice message nearest after the current one. For example, in
        // [current, B, C, D] with B and D unplayed voice messages, B is chosen.
        for (int pos = host.messageAdapter.messages.size() - 1; pos >= 0; pos--) {
            RecMessageItem message = host.messageAdapter.messages.get(pos);
            if (message.msgId.equals(currentMessage.msgId)) {
                break;
            }
            if (!wasPlayed && message.msgType == 3 && message.status == 0) {
                nextMessageItem = message;
            }
        }
        if (nextMessageItem == null || nextMessageItem.msgType != 3) {
            VoicePlayer.PlaybackGuard.of(host.activity).release();
            return;
        }
        playVoice(nextMessageItem);
    }

    /**
     * The single item arrives after delay ms on the main thread. The loading dialog is always
     * dismissed, and only when resume is set is currentMessage reset to status 1 and played again.
     */
    private void delayThenPlay(final long delay, final boolean resume) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(new Object());
                e.onComplete();
            }
        })
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismissLoading();
                        if (resume) {
                            currentMessage.status = 1;
                            playVoice(currentMessage);
                            host.messageAdapter.notifyDataChanged();
                        }
                    }
                });
    }

    /**
     * Uses the earpiece only when earpiece mode is on, no A2DP or wired headset is active and the
     * speaker is on. It then switches to in-call mode with the voice-call volume stream. Every
     * other case turns the speaker on and gives the volume keys the music stream.
     */
    private void updateAudioRoute() {
        AudioManager audioManager = (AudioManager) ResourceUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        boolean headsetOn = Cache.isEarpieceMode();
        if (headsetOn) {
            if (!audioManager.isBluetoothA2dpOn() && !audioManager.isWiredHeadsetOn() && audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
                host.activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            } else {
                audioManager.setSpeakerphoneOn(true);
                host.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
        } else {
            audioManager.setSpeakerphoneOn(true);
            host.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Undoes the earpiece setup. Only when earpiece mode is on, no headset is active and the
     * speaker is off does it restore normal mode, the speaker and the music stream.
     */
    private void resetAudioRoute() {
        boolean headsetOn = Cache.isEarpieceMode();
        AudioManager audioManager = (AudioManager) ResourceUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (headsetOn) {
            if (!audioManager.isBluetoothA2dpOn() && !audioManager.isWiredHeadsetOn() && !audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                host.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
        }
    }

    private void resetPendingStatus() {
        // Only the playing status 4 is set back to 1. Loading status 2 and others are kept.
        if (currentMessage.status == 4) {
            currentMessage.status = 1;
        }
    }

    private V9LoadingDialog loadingDialog;

    public void dismissLoading() {
        // Posted to the UI thread so any callback can call it, whichever thread it runs on.
        if (host != null && host.activity != null)
            host.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }
}
