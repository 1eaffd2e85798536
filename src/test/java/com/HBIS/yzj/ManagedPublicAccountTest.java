package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.activity.NewMsgActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A public account the user manages: a mini app's help opens (LightAppLauncher.openPubApp, manager 1)
 * the account's conversations (NewMsgActivity), each named by its follower with the last message;
 * a tap opens that chat with its messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagedPublicAccountTest {

    private static final String SEED = "{\"apps\":["
            + "{\"appId\":\"7001\",\"appName\":\"Notes\",\"appType\":2,\"miniApp\":true,"
            + "\"categoryId\":1,\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1}],"
            + "\"appTypeGroups\":[{\"id\":\"g1\",\"name\":\"All\",\"appIds\":[\"7001\"]}],"
            + "\"miniApps\":[{\"appId\":\"7001\",\"pid\":\"9\",\"files\":{\"index.html\":\"<html>notes</html>\"}}],"
            + "\"appCsPub\":[{\"appId\":\"7001\",\"fUseService\":1,\"fSerPubID\":\"XT-hr\",\"fConfig\":true}],"
            + "\"publicAccounts\":[{\"id\":\"XT-hr\",\"name\":\"HR News\",\"followerIds\":[\"u1\",\"u9\"],\"managerIds\":[\"u1\"]}],"
            + "\"persons\":[{\"id\":\"u9\",\"name\":\"Cai Lin\"}],"
            + "\"groups\":[{\"groupId\":\"gp9\",\"groupType\":3,\"participantIds\":[\"XT-hr\",\"u9\"],\"updateTime\":\"2024-05-01 10:00:00.000\"}],"
            + "\"messages\":[{\"msgId\":\"m9\",\"groupId\":\"gp9\",\"fromUserId\":\"u9\",\"nickname\":\"Cai Lin\","
            + "\"sendTime\":\"2024-05-01 10:00:00.000\",\"msgType\":2,\"content\":\"When is the fair?\"}]}";

    @Test
    @SuppressWarnings("unchecked")
    public void helpOfAManagedAccountListsItsChatsAndOpensOne() throws Exception {
        HomeMainFragmentActivity home = AppCenterStart.signIn(SEED);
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

        NewMsgActivity chats = Robolectric.buildActivity(NewMsgActivity.class,
                AppStart.nextStarted(miniApp, NewMsgActivity.class)).setup().get();
        View screen = chats.getWindow().getDecorView();
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("HR News\n")
                && shown[0].contains("Cai Lin\nWhen is the fair?")));
        AppCenterStart.tap(AppCenterStart.waitForText(screen, "Cai Lin"));
        Intent chatIntent = AppStart.nextStarted(chats, ChatActivity.class);
        assertEquals("gp9", chatIntent.getStringExtra("groupId"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        assertTrue(AppStart.waitFor(() -> AppStart.texts(chat.getWindow().getDecorView()).contains("When is the fair?")));
    }
}
