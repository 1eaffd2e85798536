package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.web.ui.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import ui.web.WebPage;

/**
 * A light app's page shares through the bridge ("share"): a card share makes the card on the server from
 * its template and data, for the recipients it names by openId and by job number, and opens the share
 * screen with it, where a tap on a chat sends the card there; a share to an openId goes to that person's
 * chat and opens it; an image and a link share go to the chat tapped; a share to "selected" persons goes
 * to each of them, picked on the person picker.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppShareTest {

    @Test
    public void aCardShareMakesTheCardAndAShareToAnOpenIdChoosesThePerson() throws Exception {
        JSONObject seed = new JSONObject(ContactsStart.SEED_WITH_PAGE).put("groups", new JSONArray("[{\"groupId\":\"g5\","
                + "\"groupName\":\"Design team\",\"groupType\":2,\"status\":3,\"participantIds\":[\"u1\",\"p2\",\"p3\"],"
                + "\"updateTime\":\"2024-05-01 10:00:00.000\"}]")).put("cardTemplates", new JSONArray("[{\"templateId\":\"ct1\",\"template\":"
                + "\"{\\\"type\\\":\\\"AdaptiveCard\\\",\\\"body\\\":[{\\\"type\\\":\\\"TextBlock\\\",\\\"text\\\":\\\"Lunch: ${dish}\\\"}]}\"}]"));
        for (int i = 0; i < seed.getJSONArray("persons").length(); i++) { // the chats know persons by id
            seed.getJSONArray("persons").getJSONObject(i).put("id", seed.getJSONArray("persons").getJSONObject(i).getString("personId"));
        }
        WebActivity activity = ContactsStart.openPage(seed.toString());
        AppServer server = AppServer.start(null);
        WebPage page = ContactsStart.webPage(activity.findViewById(R.id.act_web_task_fl_wv));
        server.store().find("persons", "personId", "p3").put("jobNo", "E003");

        ContactsStart.call(page, "share", "{\"shareType\":\"card\",\"appId\":\"5004\",\"outTrackId\":\"t1\","
                + "\"baseState\":{\"cardTemplateId\":\"ct1\",\"cardData\":\"{\\\"dish\\\":\\\"Noodles\\\"}\"},"
                + "\"notifyTo\":{\"userType\":0,\"toUserIdList\":[\"o-wang\"]},\"onlyTo\":{\"userType\":1,\"toUserIdList\":[\"E003\"]}}");
        Intent share = AppStart.nextStarted(activity, ForwardingSelectActivity.class);
        JSONObject card = new JSONObject(share.getStringExtra("thumbUrl"));
        assertEquals(server.store().table("cards").getJSONObject(0).getString("cardId"), card.getString("cardId"));
        assertTrue(card.getString("cardJson"), card.getString("cardJson").contains("\"text\":\"Lunch: Noodles\""));
        assertEquals("[\"p2\"]", card.getJSONArray("notifyTo").toString());
        assertEquals("[\"p3\"]", card.getJSONArray("onlyTo").toString());
        JSONObject sent = sentTo(server, share, "Design team");
        assertEquals(25, sent.getInt("msgType"));
        assertEquals(card.getString("cardId"), new JSONObject(sent.getString("param")).getString("cardId"));

        ContactsStart.call(page, "share", "{\"shareType\":\"text\",\"text\":\"See you\",\"toChat\":true,\"params\":{\"openId\":\"o-li\"}}");
        Intent toLi = AppStart.nextStarted(activity, ForwardingSelectActivity.class);
        assertEquals("p3", toLi.getStringExtra("selectedPersonId"));
        ForwardingSelectActivity picker = Robolectric.buildActivity(ForwardingSelectActivity.class, toLi).setup().get();
        assertEquals("p3", AppStart.nextStarted(picker, ChatActivity.class).getStringExtra("userId"));
        assertTrue(AppStart.waitFor(() -> "See you".equals(newest(server).optString("content"))));
        assertTrue(server.store().find("groups", "groupId", newest(server).getString("groupId"))
                .getJSONArray("participantIds").toString().contains("p3"));

        ContactsStart.call(page, "share", "{\"shareType\":\"image\",\"imageData\":\"" + PNG + "\"}");
        sent = sentTo(server, AppStart.nextStarted(activity, ForwardingSelectActivity.class), "Design team");
        assertEquals(4, sent.getInt("msgType"));
        ContactsStart.call(page, "share", "{\"shareType\":\"lightapp\",\"title\":\"Menu\",\"appName\":\"Canteen\","
                + "\"webpageUrl\":\"https://canteen.example/menu\"}");
        sent = sentTo(server, AppStart.nextStarted(activity, ForwardingSelectActivity.class), "Design team");
        assertEquals(7, sent.getInt("msgType"));
        assertEquals("https://canteen.example/menu", new JSONObject(sent.getString("param")).getString("webpageUrl"));

        // the persons the page names (by openId) come picked, and each gets the share
        ContactsStart.call(page, "share", "{\"shareType\":\"text\",\"text\":\"Lunch at one\",\"selected\":[\"o-wang\",\"o-li\"]}");
        PersonContactsSelectActivity persons = Robolectric.buildActivity(PersonContactsSelectActivity.class,
                AppStart.nextStarted(activity, PersonContactsSelectActivity.class)).setup().get();
        AppStart.tapWhereShown(persons.findViewById(R.id.tv_select_confirm));
        StringBuilder reached = new StringBuilder();
        assertTrue(AppStart.waitFor(() -> {
            reached.setLength(0);
            JSONArray messages = server.store().table("messages");
            for (int i = 0; i < messages.length(); i++) {
                if ("Lunch at one".equals(messages.optJSONObject(i).optString("content"))) {
                    reached.append(server.store().find("groups", "groupId", messages.optJSONObject(i).optString("groupId"))
                            .optJSONArray("participantIds"));
                }
            }
            return reached.toString().contains("p2") && reached.toString().contains("p3");
        }));
    }

    /** A 1x1 picture, as a page hands it over. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** The server's newest message. */
    private static JSONObject newest(AppServer server) {
        JSONArray messages = server.store().table("messages");
        return messages.length() == 0 ? new JSONObject() : messages.optJSONObject(messages.length() - 1);
    }

    /** Opens the share screen, taps the chat where it shows and returns the message the chat got. */
    private static JSONObject sentTo(AppServer server, Intent share, String chat) throws Exception {
        int before = server.store().table("messages").length();
        ForwardingSelectActivity picker = Robolectric.buildActivity(ForwardingSelectActivity.class, share).setup().get();
        AppStart.tapWhereShown(picker.getWindow().getDecorView(), chat);
        assertTrue(AppStart.waitFor(() -> server.store().table("messages").length() > before));
        assertEquals("g5", newest(server).getString("groupId"));
        return newest(server);
    }
}
