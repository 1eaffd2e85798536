/*
 * Plays chat voice messages through an ExoPlayer instance and reports progress and status back to
 * an AudioHost. init must run first: it stores the host, creates the player, data source factory
 * and loading dialog, and installs the listeners. Until then, most methods dereference a null
 * host. playVoice marks an unread voice as read and calls playMessage, which either resumes the
 * same message or switches to a new one, downloading the file on an io thread when it is not on
 * disk. A main-looper Handler repeats progressRunnable to push positions while playing, and when a
 * message ends the controller chains to the next unplayed voice. AudioSensorManager forwards
 * proximity readings so playback moves between speaker and earpiece.
 */
package chat.action;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import com.HBIS.yzj.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.d0_2;
import com.google.android.exoplayer2.e_2;
import com.melvenix.android.util.V9LoadingDialog;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.MessageFileHelper;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.utils.dialog.DialogUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.ResourceUtils;
import app.util.ToastUtils;
import log.Logger;
import voice.audio.VoiceTimeLog;

    public class AudioController {
        /**
         * Built in init from the activity and an audio/mpeg string; every audio source for a local
         * voice file is made from it.
         */
        private x3.i_2 dataSourceFactory;
        // 音频管理
        private AudioManager audioManager;
        /**
         * Main-looper handler created in initPlayerListeners. release sets it to null, after which
         * seekTo returns early.
         */
        Handler handler;
        /**
         * Re-posts itself every 32 ms while the player is ready and playing, pushing position and
         * duration to the host.
         */
        Runnable progressRunnable;
        /**
         * Created lazily on first earpiece use and dropped whenever speaker mode is restored or
         * the controller is released.
         */
        private PowerManager.WakeLock wakeLock;
        /**
         * Id of the message loaded in the player. playMessage compares against it to choose resume
         * or switch, and download results for any other id are discarded.
         */
        private String msgId;
        // 0：扬声器，3：听筒
        public int audioRoute = 0;
        private d0_2 player;
        private e_2 playbackHelper;
        /**
         * Set in playVoice, true when the item's status is 1; while true, playNextUnplayed chooses
         * no follow-up item.
         */
        private boolean isDownloading = false;

        /**
         * Seek stored by setPendingSeek and applied once, when the message with this id first
         * reaches ready with play requested; a position of 0 means nothing is pending.
         */
        private String pendingMsgId;
        private long pendingPosition = 0;

        private V9LoadingDialog loadingDialog;
    private AudioHost host;

        /**
         * 恢复喇叭模式
         */
        private void restoreSpeakerMode() {
            // Reverses each step onProximityChanged takes for the earpiece: route back to 0,
            // speaker on (skipped when a headset is connected), and the proximity wake lock
            // released.
            setAudioRoute(0);
            setSpeakerOn(true);
            releaseWakeLock();
        }

        private void acquireWakeLock() {
            // A proximity screen-off lock turns the screen off while the sensor is covered. It is
            // created once and reused until releaseWakeLock clears it.
            if (wakeLock == null) {
                wakeLock = ((PowerManager) host.getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "com.melvenix.client:AudioController");
            }

            // The 10-minute timeout lets the lock lapse on its own if no release follows.
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        }

        private void releaseWakeLock() {
            if (wakeLock != null) {
                // With reference counting off, one release drops the lock however many times
                // acquire ran, for example after several earpiece switches.
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                wakeLock = null;
            }
        }

        private void setSpeakerOn(Boolean isOn) { //true:扬声器，false:听筒
            // Uses the AudioManager given by AudioSensorManager.init. Before that the field is
            // null, isHeadsetConnected returns false, and the switch always happens.
            if (AudioSensorManager.isHeadsetConnected(audioManager)) {
                //耳机接入时不切换扬声器
                return;
            }
            applyAudioAttributes(isOn);
            // The speakerphone flag is set on an AudioManager fetched from the activity, not the
            // field, so it works even before setAudioManager.
            AudioManager audioManager = (AudioManager) host.getActivity().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(isOn);
        }

        private void applyAudioAttributes(boolean isOn) {
            // No effect once release has nulled the player. Speaker mode passes 1 and 0 to the
            // attribute builder; earpiece mode passes 2 and 1.
            if (player != null) {
                player.s0(new com.google.android.exoplayer2.audio.a_2.b_2()
                        .c(isOn ? 1 : 2)
                        .b(!isOn ? 1 : 0)
                        .a());
            }
        }

        private boolean isHostAlive() {
            // False once init has not run, the activity is gone, or it is finishing.
            return host != null && host.getActivity() != null && !host.getActivity().isFinishing();
        }

        private void playNextUnplayed() {
            // Scans from the newest message backwards until the current msgId, overwriting item on
            // each match, so the result is the oldest unplayed voice newer than the current one.
            // Example: for [A current, B voice status 0, C voice status 0], the scan sees C, then
            // B, and stops at A, so B plays next.
            if (host.getMessages() == null) {
                return;
            }
            RecMessageItem item = null;
            for (int i = host.getMessages().size() - 1; i >= 0; i--) {
                RecMessageItem msg = host.getMessages().get(i);
                if (msg.msgId.equals(msgId)) {
                    break;
                }
                // Only type 3 with status 0 qualifies. While isDownloading is true, nothing is
                // chosen and speaker mode is restored.
                if (!isDownloading && msg.msgType == 3 && msg.status == 0) {
                    item = msg;
                }
            }
            if (item != null && item.msgType == 3) {
                playVoice(item);
            } else {
                restoreSpeakerMode();
            }
        }

        private void initPlayerListeners() {
            // State changes drive the progress loop and chaining; the error and loading callbacks
            // only log or delegate.
            player.E(new Player.a_2() {
                @Override
                public void G(boolean playWhenReady, int playbackState) {
                    super.G(playWhenReady, playbackState);
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            VoiceTimeLog.log(": STATE_BUFFERING;  playWhenReady = " + playWhenReady);
                            break;
                        case Player.STATE_ENDED:
                            VoiceTimeLog.log(": STATE_ENDED;  playWhenReady = " + playWhenReady);
                            // On end the progress ticks stop, the host gets state 1 for the
                            // finished message, and the next unplayed voice may start.
                            handler.removeCallbacks(progressRunnable);
                            host.updatePlayState(1, 0, 0, msgId);
                            playNextUnplayed();
                            break;
                        case Player.STATE_IDLE:
                            VoiceTimeLog.log(": STATE_IDLE;  playWhenReady = " + playWhenReady);
                            break;
                        case Player.STATE_READY:
                            VoiceTimeLog.log(": STATE_READY;  playWhenReady = " + playWhenReady);
                            if (playWhenReady) {
                                // The pending seek applies only to the message it was stored for,
                                // then is cleared so it cannot repeat.
                                if (pendingPosition != 0 && msgId.equals(pendingMsgId)) {
                                    //应用暂存的跳转进度
                                    player.Q(pendingPosition);
                                    pendingPosition = 0;
                                    pendingMsgId = null;
                                }
                                // First progress tick after 10 ms; later ticks reschedule
                                // themselves from inside the runnable.
                                handler.postDelayed(progressRunnable, 10);
                            } else {
                                handler.removeCallbacks(progressRunnable);
                            }
                            break;
                    }
                }

                @Override
                public void y(ExoPlaybackException error) {
                    super.y(error);
                    VoiceTimeLog.log(": onPlayerError = " + error.toString());
                }

                @Override
                public void d(boolean loading) {
                    super.d(loading);
                }
            });
            // 初始化进度更新任务
            handler = new Handler(host.getActivity().getMainLooper());
            // Runs on the main looper. Each tick either reports progress and reschedules, or ends
            // the loop with a final state.
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    int state;
                    if (player == null) {
                        state = Player.STATE_IDLE;
                    } else {
                        state = player.getPlaybackState();
                    }
                    // A null, idle or ended player stops the loop and reports state 1.
                    if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
                        //播放完结
                        VoiceTimeLog.log("播放完结 msgId = " + msgId);
                        host.updatePlayState(1, 0, 0, msgId);
                        return;
                    }
                    if (player.z() && state == Player.STATE_READY) {
                        // Progress is reported only when the duration is positive and below
                        // 214748364; otherwise the tick just reschedules.
                        if (getDuration() > 0 && getDuration() < 214748364L) {
                            host.updatePlayState(4, getCurrentPosition(), getDuration(), msgId);
                        }
                        handler.postDelayed(progressRunnable, 32);
                    } else {
                        //暂停
                        VoiceTimeLog.log("暂停 msgId = " + msgId);
                        // Ready but not playing reports status 6 without rescheduling; the ready
                        // listener posts the loop again when play resumes.
                        host.updateMsgStatus(6, msgId);
                    }
                }
            };
        }

        /**
         * 继续播放
         */
        public void resumePlayback() {
            // Skipped until init and after release. An idle player only reports state 1 to the
            // host first; an ended one is passed back through playbackHelper.a. Either way, play
            // is then requested and status 4 is reported.
            if (playbackHelper != null && player != null) {
                if (player.getPlaybackState() == Player.STATE_IDLE) {
                    VoiceTimeLog.log("STATE_IDLE");
                    host.updatePlayState(1, 0, 0, msgId);
                } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                    VoiceTimeLog.log("重新播放");
                    playbackHelper.a(player, player.l(), -9223372036854775807L);
                }
                playbackHelper.d(player, true);
                host.updateMsgStatus(4, msgId);
            }
        }

        /**
         * Stops the progress ticks, hands position 0 to the player and resumes. onProximityChanged
         * calls it when moving to the earpiece.
         */
        public void replay() {
            if (player != null) {
                if (handler != null) {
                    handler.removeCallbacks(progressRunnable);
                }
                player.Q(0);
                resumePlayback();
            }
        }

        /**
         * 暂停播放
         */
        public void pause() {
            // Requests the player stop playing through the helper and reports status 6; the
            // progress loop then ends on its next tick.
            if (playbackHelper != null && player != null) {
                playbackHelper.d(player, false);
                host.updateMsgStatus(6, msgId);
                VoiceTimeLog.log("AudioController onPause = " + player);
            }
        }

        /**
         * 释放播放器
         */
        public void release() {
            // msgId is cleared first, so a later download result fails the id check and is
            // dropped, and the next playMessage always takes the switch path. Only init can
            // rebuild the player and handler.
            VoiceTimeLog.log("AudioController release = " + player);
            msgId = null;
            if (player != null) {
                player.R();
                player.p0();
                player = null;
            }
            if (handler != null) {
                handler.removeCallbacks(progressRunnable);
                handler = null;
            }
            releaseWakeLock();
        }

        /**
         * 跳转播放 拖拽
         *
         * @param position 位置 这是毫秒数
         */
        public void seekTo(long position) {
            // Does nothing after release or before init.
            if (handler == null || playbackHelper == null || player == null) {
                return;
            }
            // Ticks stop here and restart when the ready listener sees play requested.
            handler.removeCallbacks(progressRunnable);
            player.Q(position);
            playbackHelper.d(player, true);
        }

        /**
         * 暂存待跳转的消息id和进度
         *
         * @param position 毫秒
         */
        public void setPendingSeek(String msgId, long position) {
            // Consumed by the STATE_READY branch only when msgId matches; a later call overwrites
            // an unused earlier one.
            pendingMsgId = msgId;
            pendingPosition = position;
        }

        public void notifyChatActivity(String fileId) {
            // Forwards only when the host activity is alive and is a ChatActivity; otherwise the
            // file id is ignored.
            if (!isHostAlive()) {
                return;
            }
            if (host.getActivity() instanceof ChatActivity) {
                ((ChatActivity) host.getActivity()).showFullScreenText(fileId);
            }
        }

        public void showLoading() {
            // Posted to the UI thread so it can be called from any thread; the dialog is shown
            // only if it is not already showing.
            if (host != null && host.getActivity() != null && !host.getActivity().isFinishing()) {
                host.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                });
            }
        }

        public long getCurrentPosition() {
            return player != null ? player.getCurrentPosition() : 0;
        }

        public long getDuration() {
            return player != null ? player.getDuration() : 0;
        }

        public void hideLoading() {
            // Unlike showLoading, this still posts while the activity is finishing, so the dialog
            // is dismissed.
            if (host != null && host.getActivity() != null) {
                host.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        }


        /**
         * 初始化音频控制器
         */
        public void init(AudioHost host) {
            // Must run before the other methods. The host is stored first because the dialog,
            // player and factory all need its activity.
            this.host = host;
            loadingDialog = DialogUtils.createActivityLoadingDialog(host.getActivity(), "");
            playbackHelper = new e_2();
            player = com.google.android.exoplayer2.i_2.g(host.getActivity(), new v3.c());
            dataSourceFactory = new x3.i_2(host.getActivity(), "audio/mpeg");
            player.n(false);
            VoiceTimeLog.log("AudioController init = " + player);
            // Listeners go last because they need both the player and the host's main looper.
            initPlayerListeners();
        }

        public void markStopped(String oldMsgId, String newMsgId) {
            // On the first play oldMsgId is null. The host gets state 1 for the old id and status
            // 4 for the new one.
            host.updatePlayState(1, 0, 0, oldMsgId);
            host.updateMsgStatus(4, newMsgId);
        }

        public boolean isPlaying() {
            int playState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
            // True only when the player exists, player.z() is true, and the state is neither idle
            // nor ended.
            return !(!(player != null && player.z()) || playState == Player.STATE_IDLE || playState == Player.STATE_ENDED);
        }

        /**
         * -----------播放语音-----------
         * <p>
         * v9 开启语音通话时不能语音播放
         */
        public void playVoice(RecMessageItem item) {
            // Only type 3 items whose status is not 3 are played. Any media use reported by
            // DelegateHelper blocks playback with a toast.
            if (item.status != 3 && item.msgType == 3) {
                if (DelegateHelper.INSTANCE.isUsingMedia()) {
                    //正在使用中
                    ToastUtils.showToast(host.getActivity(), ResourceUtils.getString(R.string.can_not_start_voice));
                    return;
                }

                if (item.status == 1) {
                    isDownloading = true;
                } else {
                    isDownloading = false;
                }
                // Status 0 becomes 1 locally, is persisted through MessageFileHelper and Cache,
                // and the list is refreshed, so playNextUnplayed will not pick this item again.
                if (item.status == 0) {
                    // 标记语音为已读
                    MessageFileHelper.markVoiceRead(item.msgId);
                    item.status = 1;
                    host.refreshMessageList();
                    Cache.updateMessage(host.getGroupId(), item, "voice_bubble");
                }
                host.notifyDataChanged();
                playMessage(item.msgId);
            }
        }

        /**
         * 播放消息处理
         *
         * @param msgId 消息ID
         */
        @SuppressLint("CheckResult")
        public void playMessage(final String msgId) {
            // msgId must be non-null. The same id resumes; any other id stops the old message and
            // loads the new one.
            if (msgId.equals(this.msgId)) {
                //继续播放
                VoiceTimeLog.log("继续播放");
                resumePlayback();
            } else {
                //切换播放
                markStopped(this.msgId, msgId);
                this.msgId = msgId;
                // A file already at the local voice path is played at once without a download.
                final File voiceFile = new File(MessageFileHelper.getLocalVoicePath(this.msgId));
                if (voiceFile.exists()) {
                    VoiceTimeLog.log("文件已存在 开始播放");
                    m3.h_2 audioSource = new m3.h_2.d_2(dataSourceFactory)
                            .b(new x2.e_2().b(true))
                            .a(Uri.fromFile(voiceFile));
                    if (player != null) {
                        player.n0(audioSource);
                        resumePlayback();
                    }
                } else {
                    // The download runs on an io thread, waits 100 ms, and delivers its result on
                    // the main thread.
                    showLoading();
                    Observable.create(new ObservableOnSubscribe<File>() {
                                @Override
                                public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                                    try {
                                        emitter.onNext(MessageFileHelper.downloadVoiceFile(host.getAudioDir(), msgId));
                                        emitter.onComplete();
                                    } catch (Exception e) {
                                        // On failure the expected local file is emitted instead,
                                        // so the subscriber's exists check decides between playing
                                        // and reporting failure.
                                        emitter.onNext(voiceFile);
                                        emitter.onComplete();
                                    }
                                }
                            }).subscribeOn(Schedulers.io())
                            .delay(100, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    hideLoading();
                                    // Drops the result if another message was chosen meanwhile or
                                    // release cleared msgId; the dialog is hidden first either
                                    // way.
                                    if (!msgId.equals(AudioController.this.msgId)) {
                                        return;
                                    }
                                    if (file != null && file.exists()) {
                                        VoiceTimeLog.log("下载成功 开始播放");
                                        m3.h_2 audioSource = new m3.h_2.d_2(dataSourceFactory)
                                                .b(new x2.e_2().b(true))
                                                .a(Uri.fromFile(file));
                                        if (player != null) {
                                            player.n0(audioSource);
                                            resumePlayback();
                                        }
                                    } else {
                                        // Reports state 1 for the current message so the host
                                        // shows it as stopped.
                                        VoiceTimeLog.log("下载失败");
                                        host.updatePlayState(1, 0, 0, AudioController.this.msgId);
                                    }
                                }
                            });

                }

            }
        }

        /**
         * 转发距离传感器变化到音频控制器处理
         */
        public void onProximityChanged(Sensor sensor, SensorEvent event) {
            // Acts only while playing. A reading at or beyond the sensor's maximum range is far
            // (speaker); anything lower is near (earpiece). Each branch returns if already on that
            // route, so repeated readings do not replay. Example: with a maximum range of 5, a
            // reading of 0 sets route 3, replays, turns the speaker off and takes the wake lock.
            if (isPlaying()) {
                if (event.values[0] >= sensor.getMaximumRange()) {
                    if (getAudioRoute() == 0) {
                        return;
                    }

                    restoreSpeakerMode();
                } else {
                    if (getAudioRoute() == 3) {
                        return;
                    }

                    setAudioRoute(3);
                    replay();
                    setSpeakerOn(false);
                    acquireWakeLock();
                }
            }
        }

        /**
         * Connects the proximity sensor to a controller. init must run before register or
         * unregister, and it also gives the controller the AudioManager used for headset checks.
         */
        public static class AudioSensorManager {
            private final Context context;
            private SensorManager sensorManager;
            private AudioManager audioManager;
            private Sensor proximitySensor;
            private boolean registered;

            private final AudioController controller;

            public AudioSensorManager(Context context, AudioController controller) {
                this.context = context;
                this.controller = controller;
            }

            /**
             * On API 23 and later, scans all devices for wired headphones or headset, or Bluetooth
             * A2DP or SCO; earlier versions read the older AudioManager flags. A null manager
             * counts as no headset.
             */
            private static boolean isHeadsetConnected(AudioManager audioManager) {
                if (audioManager == null) {
                    return false;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                    for (AudioDeviceInfo device : devices) {
                        if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                                || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                                || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                                || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    @SuppressWarnings("deprecation")
                    boolean deprecated = audioManager.isWiredHeadsetOn()
                            || audioManager.isBluetoothScoOn()
                            || audioManager.isBluetoothA2dpOn();
                    return deprecated;
                }
            }

            private final SensorEventListener sensorListener = new SensorEventListener() {
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                public void onSensorChanged(SensorEvent event) {
                    // Readings are ignored while a headset is connected or after unregister.
                    if (!isHeadsetPlugged() && registered) {
                        controller.onProximityChanged(proximitySensor, event);
                    }
                }
            };

            public void init() {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                controller.setAudioManager(audioManager);
            }

            public void register() {
                // The registered flag makes repeated register or unregister calls harmless.
                if (!registered) {
                    Logger.info("AudioController.AudioSensorManager", "register sensor");
                    sensorManager.registerListener(
                            sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                    registered = true;
                }
            }

            public void unregister() {
                if (registered) {
                    Logger.info("AudioController.AudioSensorManager", "unregister sensor");
                    sensorManager.unregisterListener(sensorListener);
                    registered = false;
                }
            }

            private boolean isHeadsetPlugged() {
                return isHeadsetConnected(audioManager);
            }
        }

        public void setAudioManager(AudioManager audioManager) {
            this.audioManager = audioManager;
        }

        public void setAudioRoute(int audioRoute) {
            this.audioRoute = audioRoute;
        }

        public int getAudioRoute() {
            return audioRoute;
        }

        public String getMsgId() {
            return msgId;
        }

        /**
         * Callbacks the controller needs from its chat screen. updatePlayState and updateMsgStatus
         * receive the numeric codes used above, such as 1, 4 and 6.
         */
        public interface AudioHost {
            void refreshMessageList();

            void notifyDataChanged();

            List<RecMessageItem> getMessages();

            Activity getActivity();

            String getGroupId();

            String getAudioDir();

            void updatePlayState(int state, long position, long duration, String msgId);

            void updateMsgStatus(int status, String msgId);
        }
    }
