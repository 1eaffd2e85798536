package com.galvonex.assistant.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;

/**
 * The guide area above the chat: what the assistant offers, or why it can't listen (no network,
 * no microphone permission).
 */
class GuideViewHolder {
    private final View guide;
    private final TextView text;
    private final AssistantView view;
    private final Handler handler;

    GuideViewHolder(AssistantActivity activity, AssistantView view, Handler handler) {
        this.view = view;
        this.handler = handler;
        guide = activity.findViewById(R.id.act_assistant_ll_guide);
        text = activity.findViewById(R.id.act_assistant_tv_guide);
    }

    void showGuide() {
        show(R.string.assistant_guide);
    }

    void showNoNetwork() {
        show(R.string.assistant_no_network);
    }

    void showNoPermission() {
        show(R.string.assistant_no_permission);
    }

    /** listener, when given, is told once the idle guide shows. */
    void showIdle(AssistantView listener) {
        show(R.string.assistant_idle);
        if (listener != null) {
            listener.onAssistantIdle();
        }
    }

    void hide() {
        guide.setVisibility(View.GONE);
    }

    void release() {
        handler.removeCallbacksAndMessages(null);
    }

    private void show(int textRes) {
        text.setText(textRes);
        guide.setVisibility(View.VISIBLE);
    }
}
