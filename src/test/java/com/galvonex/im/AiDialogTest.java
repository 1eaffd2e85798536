/*
 * Signs in with the message tab's seed plus two aiPassages, opens the Project team chat and its AI
 * dialog, and asks a question. It expects the reply to be exactly the first passage. It then taps
 * like twice: the first tap must select the view and set the server's aigcAnswers record to
 * "like", and the second must deselect it and empty that feedback.
 */
package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.ai.AiFloatDialogActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * The chat's AI dialog: a question gets the reply that the assistant streams (the stand-in's passages
 * that share its words), and a like on the reply stays selected and is kept; a second tap takes it back.
 */
@RunWith(RobolectricTestRunner.class)
public class AiDialogTest {

    @Test
    public void aQuestionGetsTheStreamedReplyAndTheLikeIsKept() throws Exception {
        // Drops the seed's last character, its closing brace, so aiPassages can be appended as one
        // more top-level field before a new closing brace.
        String seed = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 1)
                + ",\"aiPassages\":[{\"text\":\"Expenses are filed by the fifth of each month.\"},"
                + "{\"text\":\"The canteen opens at noon.\"}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        AppStart.tapWhereShown(chat.findViewById(R.id.btn_chat_ai));
        AiFloatDialogActivity dialog = Robolectric.buildActivity(AiFloatDialogActivity.class,
                AppStart.nextStarted(chat, AiFloatDialogActivity.class)).setup().get();

        EditText input = dialog.findViewById(R.id.et_input);
        input.setText("When are expenses filed?");
        // The question is submitted through the editor's Done action, not a send button.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView reply = dialog.findViewById(R.id.tv_ai_reply);
        // The reply must equal the first passage alone; any added canteen text would fail the
        // equality.
        assertTrue(reply.getText().toString(), AppStart.waitFor(() -> reply.getText().toString()
                .equals("Expenses are filed by the fifth of each month.")));

        View like = dialog.findViewById(R.id.iv_like);
        like.performClick();
        assertTrue(AppStart.waitFor(like::isSelected));
        // The record is looked up by its question text, and this same object is read again after
        // the second tap.
        JSONObject answer = server.store().find("aigcAnswers", "question", "When are expenses filed?");
        assertEquals("like", answer.optString("feedback"));
        // The second tap waits until the like view is enabled again.
        assertTrue(AppStart.waitFor(like::isEnabled));
        like.performClick();
        assertTrue(AppStart.waitFor(() -> !like.isSelected() && like.isEnabled()));
        // optString gives "" both for an emptied and for a missing feedback field.
        assertEquals("", answer.optString("feedback"));
    }
}
