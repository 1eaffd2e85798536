package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.web.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import ui.web.WebPage;

/**
 * A light app's page shares through the bridge ("share"): a card share makes the card on the server from
 * its template and data, for the recipients it names by openId and by job number, and opens the share
 * screen with it; a share to an openId opens the share screen with that person chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppShareTest {

    @Test
    public void aCardShareMakesTheCardAndAShareToAnOpenIdChoosesThePerson() throws Exception {
        AppServer server = AppServer.start("{\"cardTemplates\":[{\"templateId\":\"ct1\",\"template\":"
                + "\"{\\\"type\\\":\\\"AdaptiveCard\\\",\\\"body\\\":[{\\\"type\\\":\\\"TextBlock\\\",\\\"text\\\":\\\"Lunch: ${dish}\\\"}]}\"}]}");
        WebActivity activity = ContactsStart.openPage();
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

        ContactsStart.call(page, "share", "{\"shareType\":\"text\",\"text\":\"See you\",\"params\":{\"openId\":\"o-li\"}}");
        assertEquals("p3", AppStart.nextStarted(activity, ForwardingSelectActivity.class).getStringExtra("selectedPersonId"));
    }
}
