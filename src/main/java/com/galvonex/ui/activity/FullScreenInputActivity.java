/*
 * Opens with the message's current text in an editor that fills the screen. Confirming posts the
 * group id, message id, edited text and mark blocks to the edit endpoint. The mark blocks are
 * serialized once in createIntent and posted back as received. Success closes the page. Failure
 * shows the server's error message and keeps the edited text on screen.
 */
package com.galvonex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.HBIS.yzj.R;
import com.galvonex.im.ChatViewHelper;
import com.galvonex.im.MarkBlock;
import com.galvonex.meeting.common.request.ObjectJsonRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.UrlUtils;

import java.util.ArrayList;

import app.util.ToastUtils;

/**
 * Full-screen editor of a sent text message: the edited text (with the message's mark blocks)
 * replaces the message's content on the server, which pushes the edit ("msgEdit") to the chat.
 */
public class FullScreenInputActivity extends SwipeBackActivity {
    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_MSG_ID = "msgId";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_MARK_BLOCKS = "markBlocks";

    /**
     * A null markBlocks list stores a null string in the intent, and that null is what gets posted
     * as msgParamDesc.
     */
    public static Intent createIntent(Context context, String groupId, int groupType, String msgId, String content,
                                      ArrayList<MarkBlock> markBlocks) {
        return new Intent(context, FullScreenInputActivity.class)
                .putExtra(EXTRA_GROUP_ID, groupId)
                .putExtra(EXTRA_MSG_ID, msgId)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_MARK_BLOCKS, markBlocks == null ? null : ChatViewHelper.serialize(markBlocks));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setGravity(Gravity.TOP);
        input.setText(intent.getStringExtra(EXTRA_CONTENT));
        // A height of 0 with weight 1 lets the editor take all the space above the button.
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText(R.string.sure);
        // The text is read when the button is pressed, so the request carries the latest edit.
        done.setOnClickListener(v -> ObjectJsonRequest.newEmptyRequest(
                UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/editMsg.action"),
                new Response.ResponseListener<String>() {
                    @Override
                    protected void onResponse(String response) {
                        // The page only closes after the server accepts the edit.
                        finish();
                    }

                    @Override
                    protected void onFailure(NetworkException exception) {
                        // Shows the error message from the failed request rather than a fixed
                        // text.
                        ToastUtils.show(FullScreenInputActivity.this, exception.getErrorMessage());
                    }
                }).addPostJsonParam("groupId", intent.getStringExtra(EXTRA_GROUP_ID))
                .addPostJsonParam("msgId", intent.getStringExtra(EXTRA_MSG_ID))
                .addPostJsonParam("cont", input.getText().toString())
                .addPostJsonParam("msgParamDesc", intent.getStringExtra(EXTRA_MARK_BLOCKS))
                .send());
        root.addView(done);
        setContentView(root);
    }
}
