package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galvonex.im.VoiceTextTest;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 9 (IM), subscribing to a public account: a mini app whose service is the HR News account
 * (which Ann does not follow) offers help in its menu; help opens the account through
 * LightAppLauncher.openPubApp, which subscribes Ann (PersonRouter.subscribePubAcc) and opens the
 * account's chat, which hands the service's event on to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountSubscribeTest {

    /** The mini app Notes, whose service is the public account XT-hr (the seed's other tables follow). */
    static final String NOTES_APP = "{\"apps\":["
            + "{\"appId\":\"7001\",\"appName\":\"Notes\",\"appType\":2,\"miniApp\":true,"
            + "\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"7001\"]}],"
            + "\"miniApps\":[{\"appId\":\"7001\",\"pid\":\"9\",\"files\":{\"index.html\":\"<html>notes</html>\"}}],"
            + "\"appCsPub\":[{\"appId\":\"7001\",\"fUseService\":1,\"fSerPubID\":\"XT-hr\",\"fConfig\":true}],";

    private static final String SEED = NOTES_APP
            + "\"publicAccounts\":[{\"id\":\"XT-hr\",\"name\":\"HR News\",\"followerIds\":[\"u9\"]}]}";

    /** Signed in with the seed, opens Notes from the Apps tab and taps help in its menu; the mini app's screen. */
    @SuppressWarnings("unchecked")
    static FragmentActivity tapHelpOfNotes(String seed) throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(seed);
        AppCenterStart.tapTab(home, "Apps");
        AppCenterStart.tap(AppCenterStart.waitForText(home.getWindow().getDecorView(), "Notes"));
        Intent opened = AppStart.nextStarted(home, null);
        FragmentActivity miniApp = (FragmentActivity) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                opened.getComponent().getClassName()), opened).setup().get();
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getByPersonId("XT-hr") != null));
        int[] turns = {0};
        AppStart.waitFor(() -> ++turns[0] > 20);

        miniApp.findViewById(R.id.iv_more).performClick();
        DialogFragment menu = (DialogFragment) miniApp.getSupportFragmentManager().findFragmentByTag("MiniAppBottomDialog");
        AppCenterStart.tap(AppCenterStart.waitForText(menu.getDialog().getWindow().getDecorView(), miniApp.getString(R.string.help)));
        return miniApp;
    }

    @Test
    public void helpOfAMiniAppSubscribesToItsServiceAccount() throws Exception {
        // the service's event, and Ann as the chats know her (her long link opens with it)
        FragmentActivity miniApp = tapHelpOfNotes(SEED.replace("\"fConfig\":true", "\"fConfig\":true,"
                + "\"eventData\":\"gardavex://sendevent?key=menu&data=start\"").replace("\"publicAccounts\"",
                "\"persons\":[{\"id\":\"u1\",\"name\":\"Ann Lee\"}],\"publicAccounts\""));

        AppServer server = AppServer.start(null);
        JSONArray[] followers = {null};
        assertTrue(AppStart.waitFor(() -> (followers[0] = server.store().find("publicAccounts", "id", "XT-hr")
                .optJSONArray("followerIds")).length() == 2));
        assertEquals("u1", followers[0].getString(1));
        Intent chat = AppStart.nextStarted(miniApp, ChatActivity.class);
        assertEquals("XT-hr", chat.getStringExtra("userId"));
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        assertTrue(AppStart.waitFor(() -> VoiceTextTest.lastOfType(server, 9) != null));
        JSONObject event = new JSONObject(String.valueOf(VoiceTextTest.lastOfType(server, 9).get("param")));
        assertEquals("menu start", event.getString("eventKey") + " " + event.getString("eventData"));
    }
}
