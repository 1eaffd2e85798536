/*
 * Drives the group member screens against the seeded AppServer. It signs in with SEED, opens the
 * settings of the chat Project team and then its member list, adds a colleague through the person
 * picker and removes one through the removal page. After each step it waits with AppStart.waitFor
 * for the server store or a list adapter to catch up, then asserts. Results of the child screens
 * are handed back to their callers with handBack. rows and click share one text form of a list:
 * every row's name followed by a comma, in adapter order.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.group.look.GroupMemberActivity;
import com.galvonex.group.remove.RemoveGroupMemberActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.setting.ui.GroupSettingActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/**
 * Job 5, group members: the group settings show how many members the chat has and open their list
 * (the group list's members, kept on the device); the manager adds a colleague picked in the person
 * picker and removes a member on the removal page, each change made on the server and shown in the
 * list and, back in the settings, in the count.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    /**
     * Seed shared with GroupQrCodeTest: one account u1, who is also g1's only manager, four
     * persons in org o1, and group g1 with participants u1 to u3. So u4 (Dan Ma) is the one stored
     * colleague who is not yet a member, and the settings count starts at 3.
     */
    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\","
            + "\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"orgs\":[{\"id\":\"o1\",\"name\":\"Acme\"}],"
            + "\"persons\":[{\"id\":\"u1\",\"personId\":\"u1\",\"name\":\"Ann Lee\",\"orgId\":\"o1\"},"
            + "{\"id\":\"u2\",\"personId\":\"u2\",\"name\":\"Bob Wu\",\"orgId\":\"o1\"},"
            + "{\"id\":\"u3\",\"personId\":\"u3\",\"name\":\"Cai Xu\",\"orgId\":\"o1\"},"
            + "{\"id\":\"u4\",\"personId\":\"u4\",\"name\":\"Dan Ma\",\"orgId\":\"o1\"}],"
            + "\"groups\":[{\"groupId\":\"g1\",\"groupName\":\"Project team\",\"groupType\":2,\"status\":3,"
            + "\"participantIds\":[\"u1\",\"u2\",\"u3\"],\"managerIds\":[\"u1\"],\"updateTime\":\"2024-05-01 10:00:01.000\"}],"
            + "\"messages\":[{\"msgId\":\"m1\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\","
            + "\"sendTime\":\"2024-05-01 10:00:00.000\",\"msgType\":2,\"content\":\"Kick-off at nine\"}]}";

    @Test
    public void membersAreListedAddedAndRemoved() throws Exception {
        // Signing in starts the app syncing with the seeded server; the handle from
        // AppServer.start(null) is used below to read g1's stored participants.
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        // The chat's ext_501 entry opens the group settings; nextStarted returns the intent the
        // chat fired, and the settings screen is built from it.
        withText(chat.getWindow().getDecorView(), chat.getString(R.string.ext_501)).performClick();
        Intent toSettings = AppStart.nextStarted(chat, GroupSettingActivity.class);
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, toSettings).setup().get();
        // The row title's count matches the three seeded participants.
        assertTrue(withText(settings.getWindow().getDecorView(), "Group members (3)") != null);

        settings.findViewById(R.id.ll_group_members).performClick();
        Intent toMembers = AppStart.nextStarted(settings, GroupMemberActivity.class);
        GroupMemberActivity members = Robolectric.buildActivity(GroupMemberActivity.class, toMembers).setup().get();
        ListView list = members.findViewById(R.id.lv_group_members);
        // The list fills asynchronously, so the test waits for the expected rows; the wait's
        // result is ignored because the assertEquals after it shows the actual rows if they never
        // arrived.
        AppStart.waitFor(() -> rows(list).equals("Ann Lee,Bob Wu,Cai Xu,"));
        assertEquals("Ann Lee,Bob Wu,Cai Xu,", rows(list));

        // add: Dan, picked in the person picker among the colleagues the sync has stored
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 4));
        // The picker is opened only after the person cache holds all four seeded persons;
        // otherwise Dan Ma could be missing from its colleague list.
        members.findViewById(R.id.tv_group_member_add).performClick();
        Intent toPicker = AppStart.nextStarted(members, PersonContactsSelectActivity.class);
        PersonContactsSelectActivity picker = Robolectric.buildActivity(PersonContactsSelectActivity.class, toPicker).setup().get();
        ListView colleagues = picker.findViewById(R.id.lv_select_colleagues);
        // The rows string doubles as the failure message, so a failed check shows what the picker
        // did list.
        assertTrue(rows(colleagues), rows(colleagues).contains("Dan Ma"));
        click(colleagues, "Dan Ma");
        picker.findViewById(R.id.tv_select_confirm).performClick();
        // The picker's result goes back to the member list, which sends the addition to the
        // server; the stored participants must then read u1, u2, u3 with u4 appended last.
        handBack(picker, members, toPicker);
        assertTrue(AppStart.waitFor(() -> server.store().find("groups", "groupId", "g1")
                .optJSONArray("participantIds").toString().equals("[\"u1\",\"u2\",\"u3\",\"u4\"]")));
        AppStart.waitFor(() -> rows(list).equals("Ann Lee,Bob Wu,Cai Xu,Dan Ma,"));
        assertEquals("Ann Lee,Bob Wu,Cai Xu,Dan Ma,", rows(list));

        // remove: Bob, picked on the removal page and confirmed
        members.findViewById(R.id.tv_group_member_remove).performClick();
        Intent toRemove = AppStart.nextStarted(members, RemoveGroupMemberActivity.class);
        RemoveGroupMemberActivity remove = Robolectric.buildActivity(RemoveGroupMemberActivity.class, toRemove).setup().get();
        ListView removable = remove.findViewById(R.id.lv_group_members);
        // The removal page lists three rows and leaves out Ann Lee, so Bob Wu is at position 0
        // here, not 1 as in the member list.
        AppStart.waitFor(() -> rows(removable).equals("Bob Wu,Cai Xu,Dan Ma,"));
        assertEquals("Bob Wu,Cai Xu,Dan Ma,", rows(removable));
        View button = remove.findViewById(R.id.bottom_selected_layout);
        click(removable, "Bob Wu");
        // Once one row is selected, the bottom button reads Delete (1) and is found by that text;
        // the dialog's sure button then confirms the removal.
        withText(button, "Delete (1)").performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), remove.getString(R.string.sure)).performClick();
        // The store is read right after the page finishes, with no further wait, so this relies on
        // the page finishing only after the removal reached the server.
        assertTrue(AppStart.waitFor(remove::isFinishing));
        assertEquals("[\"u1\",\"u3\",\"u4\"]", server.store().find("groups", "groupId", "g1").optJSONArray("participantIds").toString());
        handBack(remove, members, toRemove);
        AppStart.waitFor(() -> rows(list).equals("Ann Lee,Cai Xu,Dan Ma,"));
        assertEquals("Ann Lee,Cai Xu,Dan Ma,", rows(list));

        // Finishing the member list sets the result that the settings screen receives; the count
        // is back at 3: four members minus Bob.
        members.finish();
        handBack(members, settings, toMembers);
        assertTrue(withText(settings.getWindow().getDecorView(), "Group members (3)") != null);
    }

    /** The names of the list's rows (persons or names), each followed by a comma. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // A null adapter yields an empty string. Every name ends in a comma, so each expected
        // string ends with one too; a PersonDetail shows its name field, and any other item is
        // appended through its string form.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            out.append(item instanceof PersonDetail ? ((PersonDetail) item).name : item).append(',');
        }
        return out.toString();
    }

    /**
     * The name's position comes from splitting rows on commas, which drops the trailing empty
     * part; a name not in the list gives -1. performItemClick with a null view and id 0 fires the
     * list's item click listener for that position.
     */
    private static void click(ListView list, String name) {
        list.performItemClick(null, Arrays.asList(rows(list).split(",")).indexOf(name), 0);
    }

    /**
     * Gives to the result code and intent that from has set, as the reply to request, so to
     * handles it as it would the result of that start.
     */
    private static void handBack(Activity from, Activity to, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
