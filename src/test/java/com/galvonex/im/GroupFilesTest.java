/*
 * One test walks the group files page that ExtAreaTest.openGroupFiles opens. The seed gives g1 the
 * group files entry and three items: a folder and a file in g1's top folder, and a file in g2, all
 * owned by u2. The test checks the listing and uploads a cache file through the content-picker
 * result. It tries to move a colleague's file, then moves the user's upload into the Specs folder
 * through SelectMoveFolderActivity, and finally forwards a file to a chat picked in
 * ForwardingSelectActivity. The list positions used in the later steps depend on the order the
 * earlier steps leave: Specs at 0, plan.docx at 1, then notes.txt.
 */
package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.chatfile.ui.GroupFileMainActivity;
import com.galvonex.chatfile.ui.SelectMoveFolderActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;

/**
 * Job 4, group files of a chat: the chat's group files page lists the group's top folder from the
 * server; a picked file is uploaded into it; the user's own file moves into a folder picked in the
 * move picker, while a colleague's file is not offered for moving; a forwarded file goes to the chat
 * tapped in the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFilesTest {

    @Test
    public void groupFilesListUploadAndMove() throws Exception {
        JSONObject seed = new JSONObject(MessageTabTest.SEED);
        // Without the groupFileMsg entry in the plus area, the chat would not show the group files
        // entry that the page is opened from.
        seed.getJSONArray("groups").getJSONObject(0).put("groupPlusArea", new JSONArray("[{\"field\":\"groupFileMsg\",\"type\":0}]"));
        // d1 and f1 sit in g1's top folder "0", and f2 belongs to g2, so it must not be listed.
        seed.put("groupFiles", new JSONArray("[{\"fileId\":\"d1\",\"groupId\":\"g1\",\"folderId\":\"0\",\"fileName\":\"Specs\",\"isDir\":true,\"ownerId\":\"u2\"},"
                + "{\"fileId\":\"f1\",\"groupId\":\"g1\",\"folderId\":\"0\",\"fileName\":\"plan.docx\",\"fileExt\":\"docx\",\"ownerId\":\"u2\"},"
                + "{\"fileId\":\"f2\",\"groupId\":\"g2\",\"folderId\":\"0\",\"fileName\":\"other.txt\",\"fileExt\":\"txt\",\"ownerId\":\"u2\"}]"));
        HomeMainFragmentActivity home = AppStart.signIn(seed.toString(), "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        GroupFileMainActivity page = Robolectric.buildActivity(GroupFileMainActivity.class, ExtAreaTest.openGroupFiles(chat)).setup().get();
        View screen = page.getWindow().getDecorView();
        String[] shown = {""};
        // Folders are listed with a trailing slash and before files.
        assertTrue(shown[0], AppStart.waitFor(() -> (shown[0] = AppStart.texts(screen)).contains("Specs/\nplan.docx\n")));
        assertFalse(shown[0], shown[0].contains("other.txt"));

        // A cache file with real content is what the picker will hand back.
        File notes = new File(page.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "week one".getBytes(StandardCharsets.UTF_8));
        page.findViewById(R.id.group_file_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // The upload button asks for any content through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returns the file's URI as the picked content.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // The upload is listed after plan.docx.
        assertTrue(AppStart.waitFor(() -> AppStart.texts(screen).contains("plan.docx\nnotes.txt\n")));
        JSONObject uploaded = server.store().find("groupFiles", "fileName", "notes.txt");
        // The upload is stored as u1's file in the folder being shown, the top folder "0".
        assertEquals("u1", uploaded.getString("ownerId"));
        assertEquals("0", uploaded.getString("folderId"));

        // a colleague's file: the move ends in the no-own-files dialog, no picker opens
        ListView list = page.findViewById(R.id.group_file_list);
        // Position 1 is plan.docx, which u2 owns.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // Item 0 of the long-press menu is the move item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(AppStart.waitFor(() -> MessageTabTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                page.getString(R.string.gf_tip_file_move_without_own_files)) != null));

        // Keeps the current menu, so the next check can tell a fresh dialog from the old one.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Position 2 is notes.txt, the user's own upload.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        // Each long press builds a new menu.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != menu);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent move = AppStart.nextStarted(page, SelectMoveFolderActivity.class);
        SelectMoveFolderActivity picker = Robolectric.buildActivity(SelectMoveFolderActivity.class, move).setup().get();
        ListView folders = picker.findViewById(R.id.group_file_list);
        // The picker starts in the top folder, whose only folder is Specs.
        assertTrue(AppStart.waitFor(() -> folders.getCount() == 1));
        folders.performItemClick(null, 0, 0);
        // Inside Specs there are no subfolders, so the list empties.
        assertTrue(AppStart.waitFor(() -> folders.getCount() == 0));
        picker.findViewById(R.id.group_file_move_here).performClick();
        assertTrue("moved", AppStart.waitFor(picker::isFinishing));
        // The server now stores notes.txt in folder d1.
        assertEquals("d1", server.store().find("groupFiles", "fileName", "notes.txt").getString("folderId"));
        // Hands the picker's result back, so the page refreshes its list.
        shadowOf(page).receiveResult(move, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppStart.waitFor(() -> !AppStart.texts(screen).contains("notes.txt")));
        // The rest of the top folder stays as before.
        assertTrue(AppStart.texts(screen).contains("Specs/\nplan.docx\n"));

        // forward: the file goes to the chat tapped in the share screen
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // Item 3 of plan.docx's menu is forward.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ForwardingSelectActivity share = Robolectric.buildActivity(ForwardingSelectActivity.class,
                AppStart.nextStarted(page, ForwardingSelectActivity.class)).setup().get();
        AppStart.tapWhereShown(share.getWindow().getDecorView(), "Bob Wu");
        // The forward lands in g2, which then holds two messages.
        assertTrue(AppStart.waitFor(() -> ChatTest.messagesOf(server, "g2") == 2));
        JSONArray messages = server.store().table("messages");
        // The newest message's param carries plan.docx's id, f1.
        assertEquals("f1", new JSONObject(messages.getJSONObject(messages.length() - 1).getString("param")).getString("file_id"));
    }
}
