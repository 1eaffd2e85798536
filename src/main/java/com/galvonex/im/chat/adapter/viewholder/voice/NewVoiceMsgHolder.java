/*
 * Shows a voice message as a bubble with play and pause buttons, a scrub bar, a seconds label and
 * an optional transcript. bind calls bindVoiceMsg, which runs bindRecognizedText first because
 * that call sets textWidth, and the bubble width is then computed from it. Playback goes through
 * the shared AudioController; the holder compares entity.msgId with controller.getMsgId() to
 * choose between pausing, seeking and starting playback. Status 4 is treated as playing
 * throughout. updateProgress refreshes only the bar, the label and the buttons, and leaves the
 * listeners and width alone.
 */
package com.galvonex.im.chat.adapter.viewholder.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.HBIS.yzj.R;
import com.google.android.exoplayer2.ui.TimeBar;
import com.galvonex.euterpelib.exoplayer.DefaultTimeBarV2;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.im.chat.ui.FixVoiceMsgActivity;
import com.galvonex.im.chat.view.YZJTextView;

import chatstate.HighlightState;

import chat.action.AudioController;

import span.LinkSpan;

import app.util.DensityUtil;
import common.DensityUtils;

import app.chat.helper.TextEscaper;

import voice.audio.VoiceTimeLog;

public class NewVoiceMsgHolder extends ContentHolder {

    /**
     * When non-null, this overrides the bubble background picked in bindVoiceMsg.
     */
    @DrawableRes
    private Integer backgroundRes;

    private View bubbleView;
    private YZJTextView textView;
    private ImageView playButton;
    private ImageView pauseButton;
    private DefaultTimeBarV2 timeBar;
    private TextView durationText;

    /**
     * 13sp icon size, passed to the edit-link span on API 23 and above only.
     */
    private int fixIconSize;
    private AudioController voiceController;
    /**
     * The 150dp and 200dp widths apply to clips of up to 10 and up to 30 seconds.
     */
    private int shortBubbleWidth;
    private int longBubbleWidth;
    /**
     * Added to the measured transcript width to give textWidth.
     */
    private int textPadding;
    /**
     * Pixel width of the transcript plus padding, or 0 with no transcript. bindRecognizedText
     * writes it and bindVoiceMsg reads it.
     */
    private int textWidth;

    private Activity activity;

    public NewVoiceMsgHolder(Activity mContext, View convertView, AudioController controller) {
        super(convertView);
        activity = mContext;
        voiceController = controller;
        bubbleView = convertView.findViewById(R.id.chatting_msg_item_voice);
        textView = (YZJTextView) convertView.findViewById(R.id.transfer_content);
        playButton = (ImageView) convertView.findViewById(R.id.voice_play);
        pauseButton = (ImageView) convertView.findViewById(R.id.voice_pause);
        timeBar = (DefaultTimeBarV2) convertView.findViewById(R.id.exo_progress);
        durationText = (TextView) convertView.findViewById(R.id.voice_duration);

        fixIconSize = DensityUtil.sp2px(mContext, 13);
        shortBubbleWidth = DensityUtils.dp2px(mContext, 150);
        longBubbleWidth = DensityUtils.dp2px(mContext, 200);
        textPadding = DensityUtils.dp2px(mContext, 24);
    }

    /**
     * 转文字结果处理
     *
     * @param entity
     * @param highlightState
     */
    private void bindRecognizedText(final VoiceMsgEntity entity, HighlightState highlightState) {
        if (!TextUtils.isEmpty(entity.recognizedText)) {
            textView.setText(entity.recognizedText);
            textView.setVisibility(View.VISIBLE);
            textView.setTag(entity);
            // Without a highlightState the long-click listener is cleared, so a recycled view does
            // not keep another row's listener.
            textView.setOnLongClickListener(highlightState == null ? null : highlightState.itemLongClickListener);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceController != null) {
                        // A tap toggles playback. When the row shows playing it pauses, but only
                        // if the controller's current message is this one; in any other state it
                        // starts this message.
                        if (entity.status == 4) {
                            if (entity.msgId.equals(voiceController.getMsgId())) {
                                voiceController.pause();
                            }
                        } else {
                            voiceController.playVoice(entity);
                        }
                    }
                }
            });
            //自己发送的语音可修改转写文本
            if (!entity.isLeftShow() && entity.isCanFix() && entity.status != 5 && highlightState != null && !highlightState.multiSelectMode) {
                String viewStr = activity.getString(R.string.fix_voice_transfer) + " ";
                // The span runs from the end of the transcript to length minus one, so the
                // trailing space is left out. For example, "hi" plus "Edit " gives "hiEdit " with
                // length 7, and the span covers 2 to 6, which is "Edit".
                SpannableString span = new SpannableString(entity.recognizedText + viewStr);
                // The API 23 and above branch builds LinkSpan with the icon size and two extra
                // flags; older versions use the shorter constructor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    span.setSpan(new LinkSpan(viewStr, activity.getResources().getColor(R.color.fc32), new LinkSpan.LinkSpanListener() {
                        @Override
                        public void onClick(String data) {
                            // Status is checked again at tap time, so a message that has moved to
                            // status 3 or 5 since binding does not open the editor. The result for
                            // request code 18 goes to the hosting activity.
                            if (entity.status != 5 && entity.status != 3) {
                                Intent intent = new Intent(activity, FixVoiceMsgActivity.class);
                                intent.putExtra("msg", entity);
                                activity.startActivityForResult(intent, 18);
                            }
                        }
                    }, false, fixIconSize, false), entity.recognizedText.length(), span.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else
                    span.setSpan(new LinkSpan(viewStr, activity.getResources().getColor(R.color.fc32), new LinkSpan.LinkSpanListener() {

                        @Override
                        public void onClick(String data) {
                            if (entity.status != 5 && entity.status != 3) {
                                Intent intent = new Intent(activity, FixVoiceMsgActivity.class);
                                intent.putExtra("msg", entity);
                                activity.startActivityForResult(intent, 18);
                            }
                        }
                    }, false), entity.recognizedText.length(), span.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(span);
                textView.requestLayout();
            }
            textView.setYZJMovementMethod(YZJTextView.ClickableMovementMethod.getInstance());
            textView.setDoubleClickCallBack(new YZJTextView.DoubleClickCallBack() {
                @Override
                public void onDoubleClick(View v) {
                    // The entity is taken from the view tag set above, so a double tap forwards
                    // the escaped transcript of whichever message is bound at that moment.
                    VoiceMsgEntity msgEntity = (VoiceMsgEntity) v.getTag();
                    if (TextUtils.isEmpty(msgEntity.recognizedText))
                        return;
                    voiceController.notifyChatActivity(TextEscaper.escape(msgEntity.recognizedText));
                }
            });
            // Measured after the edit link may have been appended, so the label counts toward the
            // width. For example, 160px of text plus 24dp of padding.
            textWidth = (int) textView.getPaint().measureText(textView.getText().toString()) + textPadding;
        } else {
            textView.setVisibility(View.GONE);
            textWidth = 0;
        }
    }

    public void bindVoiceMsg(final VoiceMsgEntity entity, HighlightState highlightState) {

        bindRecognizedText(entity, highlightState);

        // Clips of up to 10 seconds get the short width and those of up to 30 the long width;
        // longer clips keep 0, which means MATCH_PARENT.
        int width = 0;
        if (entity.msgLen <= 10) {
            width = shortBubbleWidth;
        } else if (entity.msgLen <= 30) {
            width = longBubbleWidth;
        }

        // A transcript wider than the chosen width widens the bubble to 200dp, or to the full
        // width if it exceeds 200dp. For example, a 5-second clip with textWidth of 180dp goes
        // from 150dp to 200dp, while textWidth of 250dp gives MATCH_PARENT.
        if (width != 0 && textWidth > width) {
            width = textWidth > longBubbleWidth ? 0 : longBubbleWidth;
        }
        ViewGroup.LayoutParams layoutParams = bubbleView.getLayoutParams();
        layoutParams.width = width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
        bubbleView.setLayoutParams(layoutParams);

        // A stored position and duration are both needed to resume the bar. Milliseconds are
        // turned into whole seconds, so 3500 shows 3", and the label is only set when the value
        // does not exceed msgLen. Otherwise the bar starts at 0 with a duration of msgLen × 1000,
        // so 8 seconds gives 8000 and 8".
        if (entity.curPositionTime != 0 && entity.durationTime != 0) {
            timeBar.setPosition(entity.curPositionTime);
            timeBar.setDuration(entity.durationTime);
            int time = (int) entity.curPositionTime / 1000;
            if (time <= entity.msgLen)
                durationText.setText(time + "\"");
        } else {
            timeBar.setPosition(0);
            timeBar.setDuration(entity.msgLen * 1000);
            durationText.setText(entity.msgLen + "\"");
        }

        // The listener is replaced on every bind so it refers to the entity bound now.
        timeBar.setListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                VoiceTimeLog.log("DefaultTimeBarV2: onScrubMove = " + position);
                if (durationText != null) {
                    // Unless the row shows playing, the label follows the thumb in whole seconds.
                    if (entity.status != 4) {
                        int time = (int) position / 1000;
                        if (time <= entity.msgLen)
                            durationText.setText(time + "\"");
                    }
                    // While scrubbing, the controller is paused when it holds a different message.
                    if (!entity.msgId.equals(voiceController.getMsgId())) {
                        voiceController.pause();
                    }
                }
            }

            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                VoiceTimeLog.log("DefaultTimeBarV2: onScrubStart ---- " + position);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                VoiceTimeLog.log("DefaultTimeBarV2: onScrubStop ---- " + position);
                // On release, if this message is current the bar and the player both move to the
                // position. Otherwise the position is passed to setPendingSeek under this msgId
                // before playVoice starts it.
                if (voiceController != null) {
                    if (entity.msgId.equals(voiceController.getMsgId())) {
                        timeBar.setPosition(position);
                        voiceController.seekTo(position);
                    } else {
                        voiceController.setPendingSeek(entity.msgId, position);
                        voiceController.playVoice(entity);
                    }
                }
            }
        });

        boolean isPlaying = entity.status == 4;
        playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceController.playVoice(entity);
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses only if this message is the controller's current one, so a stale row
                // cannot stop another message.
                if (entity.msgId.equals(voiceController.getMsgId())) {
                    voiceController.pause();
                }
            }
        });

        bubbleView.setTag(entity);
        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceController != null) {
                    if (entity.status == 4) {
                        if (entity.msgId.equals(voiceController.getMsgId())) {
                            voiceController.pause();
                        }
                    } else {
                        voiceController.playVoice(entity);
                    }
                }
            }
        });

        // The background is chosen in priority order: the override, then the corner style when the
        // frame holder uses it, then the default bubbles. Left or right comes from isLeftShow.
        if (backgroundRes != null) {
            bubbleView.setBackgroundResource(backgroundRes);
        } else if (getFrameHolder() != null && getFrameHolder().isCornerStyle()) {
            bubbleView.setBackgroundResource(entity.isLeftShow() ? R.drawable.roundrect_corner12_fc20 : R.drawable.roundrect_corner12_fc18_10);
        } else {
            bubbleView.setBackgroundResource(entity.isLeftShow() ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
        }

    }

    public void bind(VoiceMsgEntity entity, HighlightState highlightState) {
        bindVoiceMsg(entity, highlightState);
    }

    /**
     * Repeats the timing and button logic of bindVoiceMsg for progress changes, leaving width,
     * transcript and listeners untouched; it returns early when there is no time bar.
     */
    public void updateProgress(final VoiceMsgEntity entity, int fromUserid) {
        if (timeBar == null) {
            return;
        }
        if (entity.curPositionTime != 0 && entity.durationTime != 0) {
            timeBar.setPosition(entity.curPositionTime);
            timeBar.setDuration(entity.durationTime);
            int time = (int) entity.curPositionTime / 1000;
            if (time <= entity.msgLen)
                durationText.setText(time + "\"");
        } else {
            timeBar.setPosition(0);
            timeBar.setDuration(entity.msgLen * 1000);
            durationText.setText(entity.msgLen + "\"");
        }
        boolean isPlaying = entity.status == 4;
        playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
    }

}
