/*
 * Signs in on a seed with one group app and one market app, opens the chat and waits for its first
 * message and for ChatAppDataManager's apps. It then long-presses the message, taps "Group apps"
 * in the popup menu and builds GAppManagerActivity from the intent that the chat started. In the
 * manager it taps Translate's action button and the title bar's right button. Finally it checks
 * the server's record of the user's added app ids and that the manager finishes.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.ChatAppDataManager;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.app.normal.GAppManagerActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 8, group apps: the group-app manager (GAppManagerActivity), which a chat's app entry 10541
 * opens from a message's menu, lists the market's apps; one added and saved becomes the user's on
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAppsTest {

    /**
     * substring drops the last character of MessageTabTest.SEED, its closing brace. The text then
     * appends a groupApps table with one entry, whose URL carries appid 10541, and a
     * groupAppMarket table holding Translate (f-tr), and closes the object again.
     */
    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 1)
            + ",\"groupApps\":[{\"groupAppFID\":\"top1\",\"appName\":\"Group apps\",\"appUrl\":\"gardavex://lightapp?appid=10541\","
            + "\"groupType\":3,\"groupRange\":3,\"supportMessageTypes\":[2]}],"
            + "\"groupAppMarket\":[{\"groupAppFID\":\"f-tr\",\"appName\":\"Translate\",\"appUrl\":\"gardavex://lightapp?appid=2001\","
            + "\"groupType\":3,\"groupRange\":3,\"supportMessageTypes\":[2]}]}";

    @Test
    public void appAddedFromTheMarketIsSavedForTheUser() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> withText(screen, "Kick-off at nine") != null));
        // Waits until ChatAppDataManager's chat apps for 1 hold a non-empty value, so the long
        // press comes only after that data has loaded.
        assertTrue(AppStart.waitFor(() -> ChatAppDataManager.INSTANCE.getChatApps(1).getValue() != null
                && !ChatAppDataManager.INSTANCE.getChatApps(1).getValue().isEmpty()));

        View message = withText(screen, "Kick-off at nine");
        // Climbs from the text view to its parents until one handles the long click; the loop
        // relies on some ancestor returning true.
        while (!message.performLongClick()) {
            message = (View) message.getParent();
        }
        // The message menu is a PopupWindow, reached through the application's shadow rather than
        // through the view tree.
        PopupWindow menu = shadowOf(chat.getApplication()).getLatestPopupWindow();
        MessageTapsTest.tap(menu.getContentView(), "Group apps");
        // Robolectric does not run the started manager, so it is built from the captured intent.
        GAppManagerActivity manager = Robolectric.buildActivity(GAppManagerActivity.class,
                AppStart.nextStarted(chat, GAppManagerActivity.class)).setup().get();

        View apps = manager.getWindow().getDecorView();
        // The manager lists the market app; the page's texts are the failure message if it does
        // not.
        assertTrue(AppStart.texts(apps), AppStart.waitFor(() -> withText(apps, "Translate") != null));
        ((View) withText(apps, "Translate").getParent().getParent()).findViewById(R.id.im_gapp_item_app_action).performClick();
        ((TitleBar) manager.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        // The one-element array lets the lambda hand back the record it found.
        JSONObject[] added = {null};
        assertTrue(AppStart.waitFor(() -> (added[0] = server.store().find("groupAppAdded", "userId", "u1")) != null));
        // Only the market app's id, f-tr, is saved for the user.
        assertEquals("[\"f-tr\"]", added[0].getJSONArray("groupAppFIDs").toString());
        // Saving also finishes the manager.
        assertTrue(AppStart.waitFor(manager::isFinishing));
    }
}
