/*
 * Animates the voice open button and the two VoiceView wave views in the assistant's bottom
 * layout. Views and animations are loaded once in the constructor from the given activity, so
 * every method expects those view ids to exist. AssistantView calls it for listening, speaking,
 * idle, busy and volume updates, and applies each update to both wave views. The expanded and
 * ready flags are shared by expand and collapse.
 */
package com.galvonex.assistant.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;

public class VoiceButtonAnimator {

    private Activity activity;

    private Animation ringOpenAnim;
    private Animation ringRotateAnim;
    private Animation tipAnim;

    /**
     * Starts true, so expand does nothing until stopListening has collapsed it once.
     */
    private boolean expanded = true;

    private ImageView openButton;
    private VoiceView voiceView;
    private VoiceView voiceViewIn;
    private RelativeLayout bottomLayout;
    /**
     * Set in initViews before any expand or collapse call. Both return early while it is false.
     */
    private boolean ready;

    VoiceButtonAnimator(Activity activity) {
        this.activity = activity;
        initViews();
        initAnimations();
    }

    public void cancelAnimations() {
        ringOpenAnim.cancel();
        ringRotateAnim.cancel();
    }

    /**
     * Clears the selected look, cancels the open animation, stops both wave views and collapses.
     */
    public void stopListening() {
        openButton.setSelected(false);
        ringOpenAnim.cancel();
        voiceViewIn.stop();
        voiceView.stop();
        collapse();
    }

    /**
     * Busy disables the button and starts the rotation. Not busy re-enables it and clears any
     * animation on it.
     */
    void setBusy(boolean busy) {
        if (busy) {
            openButton.setEnabled(false);
            openButton.startAnimation(ringRotateAnim);
        } else {
            openButton.setEnabled(true);
            openButton.clearAnimation();
        }
    }

    void playOpenAnim() {
        openButton.startAnimation(ringOpenAnim);
        expand();
    }

    void startListening() {
        voiceView.start();
        voiceViewIn.start();
        expand();
    }

    /**
     * Pending animations on the layout are cleared before the visibility change.
     */
    void setBottomVisible(boolean visible) {
        bottomLayout.clearAnimation();
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void updateVolume(float normalized) {
        voiceView.setVolume(normalized);
        voiceViewIn.setVolume(normalized);
    }

    void setOpenClickListener(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    void setOpenEnabled(boolean enabled) {
        openButton.setEnabled(enabled);
    }

    private void initAnimations() {
        ringRotateAnim = AnimationUtils
                .loadAnimation(activity, R.anim.assistant_ring_rotate);
        ringRotateAnim.setRepeatMode(Animation.RESTART);
        // The listener marks the button selected while the ring rotation runs and clears the mark
        // when it ends.
        ringRotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                openButton.setSelected(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                openButton.setSelected(true);
            }
        });
        ringOpenAnim = AnimationUtils.loadAnimation(activity, R.anim.assistant_ring_open);

        // Loads the tip animation with a 300 ms duration after a 200 ms start offset.
        tipAnim = AnimationUtils.loadAnimation(activity, R.anim.assistant_tip);
        tipAnim.setDuration(300);
        tipAnim.setStartOffset(200);
    }

    private void initViews() {
        openButton = activity.findViewById(R.id.act_assistant_btn_open);
        voiceView = activity.findViewById(R.id.act_assistant_vv);
        voiceViewIn = activity.findViewById(R.id.act_assistant_vv_in);
        bottomLayout = activity.findViewById(R.id.act_assistant_rl_bottom);
        // The listening-state label is looked up only to hide it.
        TextView stateListening = activity.findViewById(R.id.act_assistant_open_state_listening);
        ready = true;
        stateListening.setVisibility(View.GONE);
    }

    /**
     * Sets expanded only when ready and not already expanded. collapse mirrors this.
     */
    private void expand() {
        if (!ready || expanded) {
            return;
        }
        expanded = true;
    }

    private void collapse() {
        if (!ready || !expanded) {
            return;
        }
        expanded = false;
    }
}
