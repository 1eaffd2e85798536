/*
 * Lets the user correct the recognized text of a voice message and returns the result to the
 * caller. initInput reads a serialized RecMessageItem from the "msg" extra, wraps it in a
 * VoiceMsgEntity, fills the editor and opens the keyboard. The send button in the title bar is
 * enabled only while the text is non-empty. When tapped with a network available, it writes the
 * edited text back into the entity, returns it with RESULT_OK and finishes. onCreate sets the
 * layout before initInput because initInput looks up the editor.
 */
package com.galvonex.im.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;

import app.util.ToastUtils;

public class FixVoiceMsgActivity extends SwipeBackActivity {
    /**
     * Wraps the incoming message; the send button writes the edited text into it before returning
     * it as "msg".
     */
    private VoiceMsgEntity voiceMsg;

    private EditText inputEdit;

    private void initInput() {
        RecMessageItem item = (RecMessageItem) getIntent().getExtras().getSerializable("msg");
        if (item == null) {
            finish();
        }
        voiceMsg = new VoiceMsgEntity(item);

        inputEdit = findViewById(R.id.mEditText);

        if (!TextUtils.isEmpty(voiceMsg.recognizedText)) {
            inputEdit.setText(voiceMsg.recognizedText);
        }
        // The keyboard request is posted to the editor with a 300 ms delay instead of being made
        // at once during creation.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(inputEdit, 0);
            }
        }, 300);
        String text = voiceMsg.recognizedText;
        if (text != null) {
            // Places the cursor after the prefilled text.
            inputEdit.setSelection(text.length());
        }
        // Added after setText, so the prefill does not fire it; the send button changes state only
        // on the first edit.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, including whitespace, enables sending; only empty text disables
                // it.
                if (s == null || s.toString().length() == 0) {
                    updateSendButton(false);
                } else {
                    updateSendButton(true);
                }
            }
        });

    }

    /**
     * Sets text color, background, enabled and clickable together, so the look always matches
     * whether the button responds.
     */
    private void updateSendButton(boolean isEnable) {
        if (isEnable) {
            titleBar.getSendBtn().setTextColor(getResources().getColor(R.color.fc6));
            titleBar.getSendBtn().setBackgroundResource(R.drawable.bg_male_btn);
        } else {
            titleBar.getSendBtn().setTextColor(getResources().getColor(R.color.un_clickable));
            titleBar.getSendBtn().setBackgroundResource(R.drawable.bg_nav_disable);
        }
        titleBar.getSendBtn().setEnabled(isEnable);
        titleBar.getSendBtn().setClickable(isEnable);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.fix_voice);
        titleBar.getSendBtn().setVisibility(View.VISIBLE);
        // Starts disabled whatever text the editor holds.
        updateSendButton(false);
        titleBar.getSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, a toast is shown and the screen stays open with nothing
                // returned.
                if (!NetworkStateReceiver.isNetworkAvailable()) {
                    ToastUtils.showActivityToast(FixVoiceMsgActivity.this, FixVoiceMsgActivity.this.getString(R.string.login_error_network));
                    return;
                }
                String text = inputEdit.getText().toString();
                voiceMsg.recognizedText = text;
                Intent intent = new Intent();
                intent.putExtra("msg", voiceMsg);
                // The edited text is returned both inside the entity and as the separate "content"
                // extra.
                intent.putExtra("content", text);
                setResult(Activity.RESULT_OK, intent);
                FixVoiceMsgActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fix_voice_msg);
        initActionBar(this);

        initInput();
    }
}
