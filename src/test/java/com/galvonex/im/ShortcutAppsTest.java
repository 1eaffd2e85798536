package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.app.shortcut.ShortcutAppActivity;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6, group-app shortcuts: a message's menu opens the user's shortcut apps, listed under their title row
 * through the row delegates (name, description), only those that take the message's type; a row opens its app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutAppsTest {

    @Test
    public void shortcutAppsListThroughTheirRowDelegates() throws Exception {
        String seed = new JSONObject(MessageTabTest.SEED).put("msgFastApps", new JSONArray(
                "[{\"appName\":\"Translate\",\"summary\":\"Into English\",\"appUrl\":\"gardavex://lightapp?appid=20001\","
                        + "\"supportMessageTypes\":[2],\"groupType\":3,\"groupRange\":3},"
                        + "{\"appName\":\"Vote\",\"appUrl\":\"gardavex://lightapp?appid=20002\",\"supportMessageTypes\":[4],"
                        + "\"groupType\":3,\"groupRange\":3}]")).toString();
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        MessageActionsTest.menu(chat, "Kick-off at nine", R.string.im_msg_menu_shortcut_app);
        ShortcutAppActivity page = Robolectric.buildActivity(ShortcutAppActivity.class,
                AppStart.nextStarted(chat, ShortcutAppActivity.class)).setup().get();
        View screen = page.getWindow().getDecorView();
        String[] shown = {""};
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen))
                .contains(page.getString(R.string.im_msg_menu_shortcut_app_list) + "\nTranslate\nInto English\n")));
        assertFalse(shown[0], shown[0].contains("Vote")); // an app for images only

        View row = withText(screen, "Translate");
        while (!row.performClick()) {
            row = (View) row.getParent();
        }
        AppStart.nextStarted(page, WebActivity.class); // the light app's page
    }
}
