/*
 * Drives a group chat's input bar and function panel on a client signed in to the seeded
 * AppServer. The first test opens the AI box, opens the panel and records one downloaded file
 * while writing another straight into the download folder. It then checks that the file picker
 * lists only the recorded file, and that the picked file reaches the server as a type 8 message
 * and shows in the chat. The second test seeds a group app and its light app, checks that the more
 * entry toggles the panel's listing, and opens the app from a message's menu into a WebActivity
 * whose URL carries the group id.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.ai.AiFloatDialogActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.activity.KdFileMainActivity;
import com.galvonex.utils.AppDirs;
import com.galvonex.web.MyFilesTest;
import com.galvonex.web.WebPageTest;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;

/**
 * Job 1, the chat's function panel: the input bar's AI entry opens the AI box; its "+" opens the panel,
 * whose file entry picks one of the user's files, which goes to the chat as a file message through the
 * IM server and shows in the chat. The panel also lists the chat's apps and opens the one tapped; the
 * message menu's More opens it, on the page the server answers for the chat's parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class InputPanelTest {

    @Test
    public void functionPanelSendsAPickedFile() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();

        withText(screen, chat.getString(R.string.chat_func_ai)).performClick();
        // The AI entry starts its activity for a result, so it is read from the started-for-result
        // queue.
        ShadowActivity.IntentForResult ai = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(AiFloatDialogActivity.class.getName(), ai.intent.getComponent().getClassName());

        String fileEntry = chat.getString(R.string.chat_func_file);
        // With the panel closed, the file entry's label is not found; it appears only after the
        // more entry is clicked.
        assertNull(withText(screen, fileEntry)); // the panel is closed
        withText(screen, chat.getString(R.string.chat_func_more)).performClick();
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, fileEntry) != null));
        // Records minutes.pdf as one of the user's downloaded files, with the arguments as
        // MyFilesTest.download takes them.
        MyFilesTest.download("f5", "minutes.pdf", "minutes", 1);
        File draft = new File(AppDirs.getUserDownloadPath(), "draft.txt"); // only on the phone: the server can't give it
        try (FileOutputStream out = new FileOutputStream(draft)) {
            out.write("draft".getBytes("UTF-8"));
        }
        View entry = withText(screen, fileEntry);
        // The label itself may not take clicks, so the click climbs through the parents until a
        // view's performClick returns true, meaning a listener ran.
        while (!entry.performClick()) {
            entry = (View) entry.getParent();
        }
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        KdFileMainActivity files = Robolectric.buildActivity(KdFileMainActivity.class, picker.intent).setup().get();
        ListView rows = files.findViewById(R.id.files_list);
        // A single row shows that the picker lists the recorded file and not the plain contents of
        // the download folder.
        assertEquals(1, rows.getCount()); // the recorded file alone
        rows.setItemChecked(0, true);
        files.findViewById(R.id.files_send).performClick();
        // The picker's result is handed back to the chat as the reply to its for-result intent,
        // which starts the send.
        shadowOf(chat).receiveResult(picker.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

        JSONObject[] sent = {null};
        // Waits for a stored message of type 8, the file message, and keeps it for the checks
        // below.
        assertTrue(AppStart.waitFor(() -> (sent[0] = server.store().find("messages", "msgType", 8)) != null));
        assertEquals("g1", sent[0].getString("groupId"));
        assertTrue(sent[0].getString("content"), sent[0].getString("content").endsWith("minutes.pdf"));
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> {
            // The list is scrolled down on every poll, because a RecyclerView only binds the rows
            // near the visible ones, so the newest message's text would otherwise not be found.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // down to the newest
            return AppStart.texts(screen).contains("minutes.pdf");
        }));
    }

    @Test
    public void panelListsTheChatsAppsAndMenuMoreOpensIt() throws Exception {
        // Adds a group app Vote whose appUrl is a lightapp link to app 2002, and app 2002 itself
        // with a page path as its webUrl.
        String seed = new JSONObject(MessageTabTest.SEED).put("groupApps", new JSONArray("[{\"appName\":\"Vote\","
                + "\"appUrl\":\"gardavex://lightapp?appid=2002\",\"iconUrl\":\"app_img_app_normal\",\"groupType\":3,\"groupRange\":3}]"))
                .put("apps", new JSONArray("[{\"appId\":\"2002\",\"appName\":\"Vote\",\"webUrl\":\"/web/page?id=vote\"}]")).toString();
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        // The panel is opened only after the app list under key 1 is loaded and non-empty, so Vote
        // can show in it.
        assertTrue(AppStart.waitFor(() -> ChatAppDataManager.INSTANCE.getChatApps(1).getValue() != null
                && !ChatAppDataManager.INSTANCE.getChatApps(1).getValue().isEmpty()));

        View plus = withText(screen, chat.getString(R.string.chat_func_more));
        plus.performClick();
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, "Vote") != null));
        // A second click on the same entry closes the panel again.
        plus.performClick();
        assertNull(withText(screen, "Vote")); // the panel is closed

        // Opens the menu of the seeded message and picks its More app entry, which shows the
        // chat's apps again.
        MessageActionsTest.menu(chat, "Kick-off at nine", R.string.im_gapp_more_app);
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, "Vote") != null));
        View app = withText(screen, "Vote");
        while (!app.performClick()) {
            app = (View) app.getParent();
        }
        WebActivity page = Robolectric.buildActivity(WebActivity.class, AppStart.nextStarted(chat, WebActivity.class)).setup().get();
        // The opened URL must hold the app's page path, with groupId=g1 further on; String.valueOf
        // turns a null URL into text that fails the match instead of throwing.
        assertTrue(AppStart.waitFor(() -> String.valueOf(WebPageTest.lastUrl(page)).matches(".*/web/page\\?id=vote&.*groupId=g1.*")));
    }
}
