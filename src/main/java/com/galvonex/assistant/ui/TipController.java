/*
 * Shows and hides the hint under the idle guide: starting makes it visible and plays its
 * animation, hiding stops the animation and removes it from the layout.
 */
package com.galvonex.assistant.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.HBIS.yzj.R;

/**
 * The tip under the idle guide (what to say), shown with its animation.
 */
class TipController {
    private final AssistantView view;
    private final GuideViewHolder guide;
    private final View tip;

    TipController(AssistantView view, GuideViewHolder guide, AssistantActivity activity) {
        this.view = view;
        this.guide = guide;
        tip = activity.findViewById(R.id.act_assistant_tv_tip);
    }

    void startTips() {
        tip.setVisibility(View.VISIBLE);
        // The animation is loaded afresh on each call, so a repeated start restarts it.
        tip.startAnimation(AnimationUtils.loadAnimation(tip.getContext(), R.anim.assistant_tip));
    }

    void hideTips() {
        // The animation is cleared before the view goes GONE, so it stops rather than keeping on
        // running unseen.
        tip.clearAnimation();
        tip.setVisibility(View.GONE);
    }
}
