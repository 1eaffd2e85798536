/*
 * Shows a voice message as text. Text passed in the intent is shown at once. Otherwise a
 * recognition controller is created for the message id and released when the activity is
 * destroyed.
 */
package com.galvonex.ui.iflytek;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

import voice.VoiceInputView;
import voice.VoiceInputController;

/**
 * Turns a voice message into text: the text already recognised (extra_translate) shows at once;
 * otherwise the voice of extra_msgid goes through the recognizer while a progress shows.
 */
public class VoiceChangeTextActivity extends SwipeBackActivity implements VoiceInputView {

    private VoiceInputController controller;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_voice_change_text);
        initActionBar(this);
        textView = findViewById(R.id.voice_change_text);
        // An empty or missing extra counts as no text.
        String text = getIntent().getStringExtra("extra_translate");
        if (!TextUtils.isEmpty(text)) {
            showText(text);
            // Hides the progress and returns before any controller is made, so controller stays
            // null on this path.
            dismissProgress();
            return;
        }
        // The controller gets this activity as its VoiceInputView; init is called before
        // startRecognition is given the message id from the intent.
        controller = new VoiceInputController(this);
        controller.init();
        controller.startRecognition(getIntent().getStringExtra("extra_msgid"));
    }

    @Override
    protected void initTitleBar() {
        titleBar.setTopTitle(R.string.voice_trans_text);
    }

    @Override
    public void showText(String text) {
        textView.setText(text);
    }

    @Override
    public void dismissProgress() {
        findViewById(R.id.voice_change_progress).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early-return path in onCreate, where no controller was
        // created.
        if (controller != null) {
            controller.release();
        }
    }
}
