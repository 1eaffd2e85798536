/*
 * Builds an adaptive card with a text block, a choice set "dish" of two choices and a submit
 * action carrying fixed data. It seeds the card as a type-25 message m4 in group g1, signs in and
 * opens that chat. The test finds the choice box beside the card's text, picks Rice from the
 * bottom sheet and taps Order. It then checks that the server's cardSubmits row joins the picked
 * value with the action's data, and that the card redrawn from the server's state still shows
 * Rice. The Config qualifier gives the screen a height of 1600dp.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * Job 8, card inputs: an interactive card message whose card has a choice set shows its choice box;
 * a tap lists the choices, the picked one shows, and the card's submit sends its value to the server,
 * whose new state of the card the chat then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CardChoiceInputTest {

    /** The card's choice box: the view after its text block. */
    static EditText choiceBox(View screen) {
        // Returns null until the card's text is drawn, which lets callers wait on it.
        View text = withText(screen, "Lunch order");
        // The box is taken as child 1 of the text block's parent, cast to EditText.
        return text == null ? null : (EditText) ((ViewGroup) text.getParent()).getChildAt(1);
    }

    @Test
    public void cardChoiceInputShowsChoicesAndSendsTheChosenValue() throws Exception {
        JSONObject card = new JSONObject().put("type", "AdaptiveCard")
                .put("body", new JSONArray().put(new JSONObject().put("type", "TextBlock").put("text", "Lunch order"))
                        .put(new JSONObject().put("type", "Input.ChoiceSet").put("id", "dish").put("label", "Dish")
                                .put("placeholder", "Pick a dish").put("choices", new JSONArray()
                                        .put(new JSONObject().put("title", "Noodles").put("value", "n"))
                                        .put(new JSONObject().put("title", "Rice").put("value", "r")))))
                .put("actions", new JSONArray().put(new JSONObject().put("type", "Action.Submit").put("title", "Order")
                        .put("data", new JSONObject().put("form", "lunch"))));
        // The message is added by parsing the shared seed and appending to its messages array,
        // leaving the rest unchanged.
        JSONObject seed = new JSONObject(MessageTabTest.SEED);
        // The card JSON goes into param as a string under cardJson, next to cardId c1, which the
        // submit later reports.
        seed.getJSONArray("messages").put(new JSONObject().put("msgId", "m4").put("groupId", "g1").put("fromUserId", "u2")
                .put("nickname", "Bob Wu").put("sendTime", "2024-05-01 10:00:02.000").put("msgType", 25)
                .put("content", "[Card] Lunch").put("param", new JSONObject().put("cardId", "c1").put("cardJson", card.toString())));
        HomeMainFragmentActivity home = AppStart.signIn(seed.toString(), "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> choiceBox(screen) != null));
        // The screen text lists the message content, then the card's text block.
        assertTrue(AppStart.texts(screen).contains("[Card] Lunch\nLunch order\n"));
        EditText box = choiceBox(screen);
        assertEquals("Pick a dish", box.getHint().toString());
        box.performClick();
        // A one-slot array lets the wait lambda keep the sheet it found.
        DialogFragment[] sheet = {null};
        // The sheet counts as ready only once the fragment tagged CommActionBottomDialog exists
        // and has its view.
        assertTrue(AppStart.waitFor(() -> (sheet[0] = (DialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag("CommActionBottomDialog")) != null && sheet[0].getView() != null));
        View choices = sheet[0].getView();
        // The sheet shows the input's label, then each choice title in order.
        assertTrue(AppStart.texts(choices), AppStart.texts(choices).contains("Dish\nNoodles\nRice\n"));
        withText(choices, "Rice").performClick();
        // The box shows the picked choice's title, "Rice", while its value "r" is what gets
        // submitted.
        assertEquals("Rice", box.getText().toString());

        withText(screen, "Order").performClick();
        JSONArray submits = server.store().table("cardSubmits");
        // The table is read live, so the wait sees the row once the submit lands.
        assertTrue(AppStart.waitFor(() -> submits.length() == 1));
        JSONObject submit = submits.getJSONObject(0);
        assertEquals("c1", submit.getString("cardId"));
        assertEquals("u1", submit.getString("userId"));
        // The picked value is keyed by the input id "dish" and sits beside the action's own "form"
        // data.
        assertEquals("r", submit.getJSONObject("data").getString("dish"));
        assertEquals("lunch", submit.getJSONObject("data").getString("form"));
        // the card is drawn again from the state the server answered, which holds the picked value
        assertTrue(AppStart.waitFor(() -> choiceBox(screen) != box));
        assertEquals("Rice", choiceBox(screen).getText().toString());
    }
}
