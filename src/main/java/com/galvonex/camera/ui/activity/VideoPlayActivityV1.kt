/*
 * Plays one video given by a path on a full-screen, portrait-locked screen. The screen has a seek
 * bar, elapsed and total time labels, a play/pause button and a long-press option to save a copy.
 * onCreate builds the views first, then reads the path and closeSound extras, then creates the
 * player, so initPlayer can bind playerView and its listener can update playButton. A main-looper
 * Handler drives the progress UI, and the player listener starts or stops its 100 ms ticks as the
 * ready state changes. The seek bar works in whole seconds while the player reports milliseconds.
 */
package com.galvonex.camera.ui.activity

import io.reactivex.disposables.Disposable
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.d0_2
import com.google.android.exoplayer2.e_2
import com.google.android.exoplayer2.f_2
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.melvenix.android.dailog.DialogBottom
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.config.FeatureConfigsDisableHelper
import com.galvonex.utils.ActivityWatcher
import com.galvonex.utils.MediaFileUtils
import com.galvonex.utils.RxUtils

import permission.PermissionCallback
import com.HBIS.yzj.R.drawable
import com.HBIS.yzj.R.id
import com.HBIS.yzj.R.layout
import com.HBIS.yzj.R.string
import statusbar.StatusBarUtils
import app.util.LoadingDialogs
import app.util.ResourceUtils
import app.util.ToastUtils
import app.util.files.FileUtil
import log.Logger

import java.util.Locale

class VideoPlayActivityV1 : SwipeBackActivity(), SeekBar.OnSeekBarChangeListener,
    View.OnClickListener {

    /**
     * Set only by readIntentExtras from the start() extra. It is both the playback source and the
     * file saveVideo copies, and a null value makes initPlayer stop early.
     */
    private var videoPath: String? = null
    private var closeSound: Boolean = false
    private var playerView: SimpleExoPlayerView? = null
    /**
     * player and playbackController stay null if initPlayer returns early or throws, and player is
     * set back to null in onDestroy, so readers null-check them.
     */
    private var player: d0_2? = null
    private var playbackController: e_2? = null
    private var gestureDetector: GestureDetector? = null

    private var closeButton: View? = null
    private var bottomBar: View? = null
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var seekBar: SeekBar? = null
    private var playButton: ImageView? = null
    private var progressHandler: Handler? = null

    private var bottomDialog: DialogBottom? = null
    /**
     * Holds the running save job so onDestroy can dispose it if the activity closes mid-copy.
     */
    private var subscription: Disposable? = null

    /**
     * Milliseconds from the player, or 0 before the player exists and after onDestroy. Callers
     * divide by 1000 to match the seek bar's seconds scale.
     */
    val currentPosition: Long
        get() = player?.currentPosition ?: 0
    val duration: Long
        get() = player?.duration ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(layout.act_video_play)
        StatusBarUtils.setTranslucentStatusBar(this)
        lockPortrait()
        // Must run before initPlayer, which dereferences playerView with !! and whose listener
        // sets playButton's image.
        initViews()
        // Fills videoPath and closeSound, which initPlayer reads on the next line.
        readIntentExtras()
        initPlayer(videoPath)
    }

    /**
     * Shows the stop icon immediately and passes true to the controller's d; pausePlayback passes
     * false. The ready-state listener later resets the icon from isPlaying.
     */
    private fun startPlayback() {
        playButton!!.setImageResource(drawable.bg_video_stop)
        val controller = playbackController
        if (controller != null && player != null) {
            controller.d(player, true)
        }
    }

    /**
     * Takes whole seconds despite the parameter name, since every caller divides by 1000 first.
     * For example, 125 gives 2 minutes and 5 seconds, "02:05". Minutes are not capped, so 6000
     * gives "100:00". Math.toIntExact throws ArithmeticException for values outside Int range.
     */
    private fun formatTime(milliseconds: Long): String {
        val minutes = milliseconds.toInt() / 60
        val seconds = Math.toIntExact(milliseconds) % 60
        val minuteText = String.format(Locale.getDefault(), "%02d", minutes) + ":"
        return minuteText + String.format(Locale.getDefault(), "%02d", seconds)
    }

    /**
     * A missing path extra leaves videoPath null, and a missing sound extra leaves closeSound
     * false.
     */
    private fun readIntentExtras() {
        if (intent != null) {
            videoPath = intent.getStringExtra(INTENT_FILE_PATH)
            closeSound = intent.getBooleanExtra(THE_CLOSE_SOUND, false)
        }
    }

    private fun initPlayer(path: String?) {
        // With no path, the method logs and toasts, then returns with player and controller still
        // null, so taps and seeks do nothing.
        if (path == null) {
            Logger.debug("YzjVideoPlay", "init player failed: by invalid source.")
            ToastUtils.show(string.ms_video_play_failed)
            return
        }
        // Any exception during setup is logged and swallowed, and the activity stays open with
        // whatever fields were assigned before the failure.
        try {
            val bandwidthMeter = DefaultBandwidthMeter()
            val factory = v3.a_2.a_3(bandwidthMeter)
            val trackSelector = v3.c(factory)
            val loadControl = f_2()
            val drmSessionManager = x3.i_2(
                this,
                "video/avc",
                bandwidthMeter,
            )
            playbackController = e_2()
            player = com.google.android.exoplayer2.i_2.h(this, trackSelector, loadControl)
            val extractorsFactory = x2.e_2()
            val mediaSource = m3.h_2(
                Uri.parse(path),
                drmSessionManager,
                extractorsFactory,
                null,
                null
            )
            // When the closeSound extra is true, 0f is passed to the player's w0 before the media
            // source is handed over.
            if (closeSound) {
                player!!.w0(0f)
            }
            // The handler is created before the listener is registered and before n0 receives the
            // source, so the ready callback finds it set. PROGRESS_INIT fills the labels and seek
            // bar max once. PROGRESS_PLAYING updates progress and requeues itself every 100 ms,
            // about ten refreshes a second, until messages are removed.
            progressHandler =
                object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        when (msg.what) {
                            PROGRESS_INIT -> updateTimeAfterPrepared()
                            PROGRESS_PLAYING -> {
                                updateProgress()
                                // Re-reads the field, so once onDestroy sets it to null the tick
                                // chain stops instead of requeuing.
                                val progressHandler = progressHandler
                                progressHandler?.sendEmptyMessageDelayed(
                                    PROGRESS_PLAYING,
                                    100,
                                )
                            }
                        }
                    }
                }
            player!!.E(object : Player.a_2() {
                override fun G(
                    playWhenReady: Boolean,
                    playbackState: Int,
                ) {
                    super.G(playWhenReady, playbackState)
                    when (playbackState) {
                        Player.STATE_READY -> {
                            Logger.debug(
                                "YzjVideoPlay",
                                ":STATE_READY;  playWhenReady = $playWhenReady"
                            )
                            // When ready with playWhenReady true, INIT runs at once and the first
                            // PLAYING tick follows 50 ms later, so the seek bar max is set before
                            // the first progress update. Otherwise every queued message is
                            // removed, which freezes the bar and labels.
                            if (playWhenReady) {
                                progressHandler?.sendEmptyMessage(PROGRESS_INIT)
                                progressHandler?.sendEmptyMessageDelayed(
                                    PROGRESS_PLAYING,
                                    50
                                )
                            } else {
                                progressHandler?.removeCallbacksAndMessages(null)
                            }
                            // The icon comes from isPlaying, which also checks the playback state,
                            // rather than from playWhenReady alone.
                            playButton!!.setImageResource(
                                if (this@VideoPlayActivityV1.isPlaying) drawable.bg_video_stop else drawable.bg_video_play
                            )
                        }

                        // On end the bar returns to 0 and the play icon shows. The controller then
                        // gets d with false, followed by a call to a with the player's l() value.
                        Player.STATE_ENDED -> {
                            seekBar?.progress = 0
                            playButton!!.setImageResource(drawable.bg_video_play)
                            val controller = playbackController
                            val player = player
                            if (controller != null && player != null) {
                                controller.d(player, false)
                                // unset seek position
                                controller.a(player, player.l(), -9223372036854775807L)
                            }
                            Logger.debug("YzjVideoPlay", ":STATE_ENDED;  playWhenReady = $playWhenReady")
                        }

                        // Buffering and idle states are only logged and change no UI.
                        Player.STATE_BUFFERING -> Logger.debug(
                            "YzjVideoPlay",
                            ":STATE_BUFFERING;  playWhenReady = $playWhenReady",
                        )

                        Player.STATE_IDLE -> Logger.debug(
                            "YzjVideoPlay",
                            ":STATE_IDLE;  playWhenReady = $playWhenReady"
                        )
                    }
                }

                override fun d(isLoading: Boolean) {
                    super.d(isLoading)
                    Logger.debug("YzjVideoPlay", ":onLoadingChanged = $isLoading")
                }

                // Playback errors are logged only, and nothing is shown to the user.
                override fun y(error: ExoPlaybackException) {
                    super.y(error)
                    Logger.error("YzjVideoPlay", ":onPlayerError = $error")
                }
            })
            // The view is bound before n(true) and n0(mediaSource) are called on the player.
            playerView!!.setPlayer(player)
            player!!.n(true)
            player!!.n0(mediaSource)
        } catch (e: Exception) {
            Logger.error("YzjVideoPlay", "prepare exception:" + e.message)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        ActivityWatcher(this)
            .register(object : ActivityWatcher.Callback() {
                override fun onChanged(which: Int) {}
            })
        // 长按手势
        gestureDetector = GestureDetector(
            this,
            object : GestureDetector.SimpleOnGestureListener() {
                // Does nothing when the "saveImageToLocal" feature is disabled. Otherwise it
                // pauses, then offers the save dialog.
                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                    if (FeatureConfigsDisableHelper.isFeatureDisabled("saveImageToLocal")) {
                        return
                    }
                    pausePlayback()
                    showSaveDialog()
                }

                // Taps are ignored while duration is not positive, which includes before the
                // player exists. Otherwise performClick routes through onClick to togglePlayback,
                // the same as tapping the button.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (duration <= 0) {
                        return false
                    }
                    playButton!!.performClick()
                    return true
                }

                // The touch listener returns the detector's result, so returning true on
                // ACTION_DOWN keeps the view receiving the rest of the gesture. Without that, long
                // press and single tap would never be detected.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }
            }
        )
        playerView = findViewById(id.player_view)
        bottomBar = findViewById(id.bottom_bar)
        closeButton = findViewById(id.fl_close)
        seekBar = findViewById(id.sb_video_play)
        playButton = findViewById(id.iv_play_video)
        startTimeView = findViewById(id.tv_video_start_time)
        endTimeView = findViewById(id.tv_video_end_time)
        seekBar!!.splitTrack = false
        seekBar!!.setOnSeekBarChangeListener(this)
        closeButton!!.setOnClickListener(this)
        playButton!!.setOnClickListener(this)
        playerView!!.setOnTouchListener(View.OnTouchListener { _, event ->
            gestureDetector!!.onTouchEvent(event)
        })
        applyBottomInsets()
    }

    /**
     * True only when z() returns true and the state is neither IDLE nor ENDED, and false with no
     * player. Both togglePlayback and the ready listener rely on it.
     */
    private val isPlaying: Boolean
        get() = if (player != null) {
            player!!.z() &&
                    player!!.playbackState != Player.STATE_IDLE &&
                    player!!.playbackState != Player.STATE_ENDED
        } else false

    private fun togglePlayback() {
        if (isPlaying) {
            pausePlayback()
        } else {
            startPlayback()
        }
    }

    /**
     * Prevents stacking a second dialog while one is still showing.
     */
    private fun showSaveDialog() {
        // 已经显示Dialog在前台
        if (bottomDialog != null && bottomDialog!!.isShowing) {
            return
        }
        bottomDialog = DialogBottom(this)
        val lists = ArrayList<Int>()
        lists.add(string.ms_save_video)
        lists.add(string.common_search_cancel_text)
        // pos is compared against the string resource id, not a list index, so only the
        // ms_save_video item continues. Cancel or any other value just dismisses.
        bottomDialog!!.showItems(lists) item@{ pos: Int ->
            bottomDialog!!.dismiss()
            if (pos != string.ms_save_video) {
                return@item
            }
            pausePlayback()
            // On grant, a loading dialog with ms_saving_video is shown, and saveVideo later
            // dismisses it. A denial does nothing, and the menu is already dismissed.
            requestStoragePermission(object : PermissionCallback {
                override fun onPermissionsGranted(requestCode: Int, grantedList: List<String>) {
                    LoadingDialogs.getInstance().show(
                        this@VideoPlayActivityV1,
                        string.ms_saving_video,
                        false,
                        false
                    )
                    saveVideo(videoPath)
                }

                override fun onPermissionsDenied(requestCode: Int, deniedList: List<String>) {
                }
            })
        }
    }

    /**
     * The icon changes even without a player. This is called from long press, the save option and
     * onPause.
     */
    private fun pausePlayback() {
        playButton!!.setImageResource(drawable.bg_video_play)
        if (player != null && playbackController != null) {
            playbackController!!.d(player, false)
        }
    }

    /**
     * The bottom bar's margin follows the bottom system inset, so a 48 px inset gives a 48 px
     * margin. The insets are returned unconsumed.
     */
    private fun applyBottomInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            (bottomBar)!!
        ) { _, insets ->
            val bottomBarLayoutParams =
                bottomBar!!.layoutParams as RelativeLayout.LayoutParams
            bottomBarLayoutParams.bottomMargin = insets.systemWindowInsetBottom
            insets
        }
    }

    /**
     * Maps milliseconds onto the seconds-based bar. A position of 12,345 with duration 95,600
     * gives progress 12 and "00:12". A position at or past duration pins to max, which includes
     * both being 0, and a non-positive position gives 0.
     */
    private fun updateProgress() {
        val position = currentPosition
        if (position >= duration) {
            seekBar!!.progress = seekBar!!.max
            updateCurrentTime(seekBar!!.max)
        } else if (position <= 0) {
            seekBar!!.progress = 0
            updateCurrentTime(0)
        } else {
            val progressValue = (position / 1000).toInt()
            seekBar!!.progress = progressValue
            updateCurrentTime(progressValue)
        }
    }

    // 准备好后更新视频总时间和seekBar数值
    private fun updateTimeAfterPrepared() {
        // A duration of 95,600 ms gives max 95 and an end label of "01:35". The play button is
        // made visible only here.
        val totalDuration = duration
        val currentPosition = currentPosition
        Logger.debug("YzjVideoPlay", "updateVideoTimeAfterPrepared:fileDuration=$totalDuration")
        val totalSeconds = totalDuration / 1000
        val currentSeconds = currentPosition / 1000
        startTimeView!!.text = formatTime(currentSeconds)
        endTimeView!!.text = formatTime(totalSeconds)
        seekBar!!.max = totalSeconds.toInt()
        playButton!!.visibility = View.VISIBLE
    }

    /**
     * Dragging alone does nothing; the seek is applied only when the touch ends.
     */
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Compares in whole seconds and seeks only if they differ. With the bar at 30 and position
     * 12,400, progress 12 ≠ 30, so Q gets 30,000. The label is then refreshed from the player's
     * new position.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val player = player ?: return
        val progress = (currentPosition / 1000).toInt()
        val seekbarProgress = seekBar!!.progress
        if (seekbarProgress != progress) {
            player.Q(seekbarProgress * 1000L)
            updateCurrentTime((currentPosition / 1000).toInt())
        }
    }

    /**
     * Handler messages are cleared first so no tick runs against a released player. R and then p0
     * are called on the player before it is dropped and the view is unbound.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressHandler != null) {
            progressHandler!!.removeCallbacksAndMessages(null)
        }
        progressHandler = null
        if (player != null) {
            player!!.R()
        }
        if (player != null) {
            player!!.p0()
        }
        player = null
        if (playerView != null) {
            playerView!!.setPlayer(null)
        }
        playerView = null
        // Disposing stops the save callback from dismissing the loading dialog or writing EXIF
        // after teardown.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        subscription = null
        if (bottomDialog != null && bottomDialog!!.isShowing) {
            bottomDialog!!.dismiss()
        }
        bottomDialog = null
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    /**
     * The close button finishes the activity, and the play button toggles between startPlayback
     * and pausePlayback.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            id.fl_close -> finish()
            id.iv_play_video -> togglePlayback()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    /**
     * Only the elapsed label changes here; the total label is set once in updateTimeAfterPrepared.
     */
    private fun updateCurrentTime(currentSeconds: Int) {
        startTimeView!!.text = formatTime(currentSeconds.toLong())
    }

    /**
     * The copy runs inside the emitter, and a null destination is sent as "", so the success
     * callback always gets a String. The loading dialog is dismissed with the message in every
     * success case, but EXIF is written only for a non-empty path.
     */
    fun saveVideo(filePath: String?) {
        subscription = RxUtils.subscribeWithTimeout(
            { emitter ->
                val destinationPath =
                    MediaFileUtils.copyToPicturesDir(
                        filePath,
                        FileUtil.getDefaultSavePath()
                    )
                emitter.onNext(destinationPath ?: "")
                emitter.onComplete()
            },
            { savedPath: String ->
                LoadingDialogs.getInstance().dismissWithMessage(
                    ResourceUtils.getString(
                        string.gallery_view_2
                    )
                )
                if (!TextUtils.isEmpty(savedPath)) {
                    MediaFileUtils.writeExifDate(savedPath)
                }
            },
            250,
        )
    }

    /**
     * The extra keys are private, so start is the only code here that fills them for
     * readIntentExtras.
     */
    companion object {
        private const val INTENT_FILE_PATH: String = "intent_local_path_of_video"
        private const val THE_CLOSE_SOUND: String = "intent_the_close_sound"
        private const val PROGRESS_INIT: Int = 0x1001
        private const val PROGRESS_PLAYING: Int = 0x1002

        /**
         * filePath may be null, which makes initPlayer show the failure toast. closeSound true
         * makes initPlayer pass 0f to the player's w0.
         */
        @JvmStatic
        fun start(
            context: Context,
            filePath: String?,
            closeSound: Boolean,
        ) {
            val intent = Intent(context, VideoPlayActivityV1::class.java).apply {
                putExtra(INTENT_FILE_PATH, filePath)
                putExtra(THE_CLOSE_SOUND, closeSound)
            }
            context.startActivity(intent)
        }
    }
}
