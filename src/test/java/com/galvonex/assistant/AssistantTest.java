/*
 * Checks the voice assistant end to end from a signed-in home. A scheme link opens the assistant
 * page, and a typed question, a quick entry, a card button and a spoken question each add rows to
 * one shared chat list. Every step waits until its expected answer text shows. The shown helper
 * collects the chat's text by scrolling each row into view, and find with search locates a view by
 * its exact text so it can be clicked.
 */
package com.galvonex.assistant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.web.VoiceInputTest;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import app.util.SchemeRouter;

/**
 * Job 4, the voice assistant: a gardavex://xiaoyun link opens it; a typed question and a spoken one
 * go to the server stand-in, whose answers show as cards; a card's button and a quick entry run
 * their commands there.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

    /**
     * Each answer is keyed by an ask word or by an eventType and eventData pair. The typed
     * question contains leave and the spoken one contains weather. The card's Apply item sends
     * apply/annual, and the quick entry's command sickLeave pairs with the command/sickLeave
     * entry.
     */
    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"password\":\"secret-1\",\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"assistantAnswers\":["
            + "{\"ask\":\"leave\",\"answer\":{\"title\":\"Your leave\",\"show\":true,\"card\":{\"type\":\"button\","
            + "\"title\":\"Leave balance\",\"items\":[{\"text\":\"Annual 5 days\"},"
            + "{\"text\":\"Apply\",\"click\":{\"eventType\":\"apply\",\"eventData\":\"annual\"}}]},"
            + "\"quickEntries\":[{\"text\":\"Sick leave\",\"command\":\"sickLeave\"}]}},"
            + "{\"eventType\":\"apply\",\"eventData\":\"annual\",\"answer\":{\"title\":\"Applied for annual leave\",\"show\":true}},"
            + "{\"eventType\":\"command\",\"eventData\":\"sickLeave\",\"answer\":{\"title\":\"Sick leave 2 days\",\"show\":true}},"
            + "{\"ask\":\"weather\",\"answer\":{\"title\":\"Sunny today\",\"show\":true}}]}";

    @Test
    public void assistantAnswersTypedAndSpokenRequestsWithCardsAndRunsQuickEntries() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        // Granted up front so tapping the voice button does not stop at a permission prompt.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SchemeRouter.route(home, "gardavex://xiaoyun");
        Intent page = AppStart.nextStarted(home, AssistantActivity.class);
        // The assistant page is built from the exact intent the router started.
        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class, page).setup().get();
        RecyclerView chat = assistant.findViewById(R.id.act_assistant_rv_chat);

        assistant.findViewById(R.id.iv_keyboard).performClick();
        ((EditText) assistant.findViewById(R.id.et_input)).setText("How much leave do I have");
        assistant.findViewById(R.id.tv_confirm).performClick();
        // Annual 5 days is a card item, so it shows only once the whole answer card is drawn; on
        // failure the message holds the chat's text.
        assertTrue(shown(chat), AppStart.waitFor(() -> shown(chat).contains("Annual 5 days")));
        String asked = shown(chat);
        assertTrue(asked, asked.contains("How much leave do I have") && asked.contains("Your leave")
                && asked.contains("Leave balance"));

        View entries = assistant.findViewById(R.id.quickEntryRV);
        assertTrue(AppStart.texts(entries), AppStart.waitFor(() -> AppStart.texts(entries).contains("Sick leave")));
        find(entries, "Sick leave").performClick();
        assertTrue(shown(chat), AppStart.waitFor(() -> shown(chat).contains("Sick leave 2 days")));

        // shown leaves the list scrolled to its last row, where Apply is not attached. Position 1
        // is the first answer's row, after the question at 0. Scrolling there brings Apply back,
        // so search can walk to it.
        chat.scrollToPosition(1);
        AppStart.waitFor(() -> true);
        find(chat, "Apply").performClick();
        assertTrue(shown(chat), AppStart.waitFor(() -> shown(chat).contains("Applied for annual leave")));

        // Set before the voice buttons are tapped, so the phrase is ready when listening starts.
        VoiceInputTest.speak("what is the weather", "what is the weather".getBytes(StandardCharsets.US_ASCII));
        assistant.findViewById(R.id.iv_voice).performClick();
        assistant.findViewById(R.id.act_assistant_btn_open).performClick();
        assertTrue(shown(chat), AppStart.waitFor(() -> shown(chat).contains("Sunny today")));
        assertTrue(shown(chat), shown(chat).contains("what is the weather"));
    }

    /** The chat's rows as the person sees them, scrolling through the list. */
    private static String shown(RecyclerView chat) {
        // A RecyclerView holds views only for rows near the screen, so each position is scrolled
        // in and read in turn. Overlapping reads repeat text, which is harmless for contains
        // checks. An empty adapter gives "".
        StringBuilder texts = new StringBuilder();
        try {
            for (int i = 0; i < chat.getAdapter().getItemCount(); i++) {
                chat.scrollToPosition(i);
                AppStart.waitFor(() -> true);
                texts.append(AppStart.texts(chat));
            }
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers and lambdas need no throws clause.
            throw new AssertionError(e);
        }
        return texts.toString();
    }

    private static View find(View view, String text) {
        View found = search(view, text);
        if (found == null) {
            // The message lists every text under the view, to show what was there instead.
            throw new AssertionError("no " + text + " in " + AppStart.texts(view));
        }
        return found;
    }

    private static View search(View view, String text) {
        // contentEquals needs the whole text to match, so Apply does not match Applied for annual
        // leave.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order; the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = search(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
