/*
 * Starts the server with seeds built on OutsideFriendsPickerTest.OUTSIDE_FRIEND, signs in, and
 * reaches an outside person's profile by routing a profile link through SchemeRouter.
 * friendsProfileByLink builds the profile activity from the intent the route started and waits
 * until its title marks it as an outside person's. menu opens the title bar's more menu and taps
 * an entry found by its string. The remark editor's result is handed back with receiveResult, and
 * server state is read through server.store().
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.extfriends.EditExtraFriendRemarkActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.SchemeRouter;
import appserver.AppServer;

/**
 * An outside friend's remarks: from the outside friends' list, the friend's profile shows the
 * user's remark; its menu's "edit remarks" opens EditExtraFriendRemarkActivity, whose saved edit
 * the server keeps (UpdateExtUserRequest) and the reloaded profile shows; its "delete friend",
 * confirmed, ends the friendship on the server and on the phone; its "send to a chat" opens the
 * forward screen also when the friend's photo does not load.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtFriendRemarksTest {

    @Test
    public void aRemarkEditedFromTheFriendsProfileIsSavedAndShown() throws Exception {
        // OUTSIDE_FRIEND is a JSON object without its closing brace; this seed appends extRemarks
        // and closes it. The remark's owner u1 and contactExtId e7_ext tie the note to the
        // signed-in user and the friend.
        AppServer server = AppServer.start(OutsideFriendsPickerTest.OUTSIDE_FRIEND + ","
                + "\"extRemarks\":[{\"owner\":\"u1\",\"contactExtId\":\"e7_ext\","
                + "\"customRemark\":[{\"name\":\"Note\",\"type\":\"N\",\"value\":\"Met at the fair\"}]}]}");
        HomeMainFragmentActivity home = ContactsStart.signIn();
        // Waits for the friend to reach the local cache before anything is opened.
        OutsideFriendsPickerTest.awaitOutsideFriend();

        // the friend's profile opened by link is a friend's, and the friend stays among the outside friends
        friendsProfileByLink(home);
        // Opening the profile by link leaves exactly one outside person in the cache.
        assertEquals(1, PersonCacheDao.getInstance().getExtPersons().size());

        OutSideFriendsActivity friends = Robolectric.buildActivity(OutSideFriendsActivity.class).setup().get();
        RecyclerView list = friends.findViewById(R.id.rv_contact_list);
        ContactsStart.layout(list);
        // The list's first row is the friend's, since the seed holds a single outside friend.
        list.getChildAt(0).performClick();
        XTUserInfoFragmentNewActivity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class,
                AppStart.nextStarted(friends, XTUserInfoFragmentNewActivity.class)).setup().get();
        RecyclerView rows = profile.findViewById(R.id.user_info_listview);
        // The profile's rows load after setup, so the test waits for the existing remark to show.
        assertTrue(AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            return AppStart.texts(rows).contains("Met at the fair");
        }));

        menu(profile, R.string.edit_remarks);
        Intent edit = AppStart.nextStarted(profile, EditExtraFriendRemarkActivity.class);
        EditExtraFriendRemarkActivity editor = Robolectric.buildActivity(EditExtraFriendRemarkActivity.class, edit).setup().get();
        // The editor adds one EditText per custom remark field to the fields layout; child 0 is
        // the single Note field.
        EditText note = (EditText) ((LinearLayout) editor.findViewById(R.id.ext_friend_remark_fields)).getChildAt(0);
        assertEquals("Met at the fair", note.getText().toString());
        note.setText("Met at the dock");
        editor.findViewById(R.id.ext_friend_remark_save).performClick();
        // Save answers after the server call, so the test waits for the editor to finish before
        // reading the store.
        assertTrue(AppStart.waitFor(editor::isFinishing));
        // The friend's extRemarks record now holds the new text in its first custom field.
        assertEquals("Met at the dock", server.store().find("extRemarks", "contactExtId", "e7_ext")
                .getJSONArray("customRemark").getJSONObject(0).getString("value"));

        // The editor's result is handed to the profile by hand, since Robolectric does not pass
        // it; the profile then reloads and shows the new note.
        shadowOf(profile).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(AppStart.texts(rows), AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            return AppStart.texts(rows).contains("Met at the dock");
        }));

        // the more button's delete, confirmed, ends the friendship on the server and on the phone
        menu(profile, R.string.delete_extra_friend);
        // Delete raises a confirmation dialog, and tapping its destroy button confirms.
        AppCenterStart.tap(AppCenterStart.waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                profile.getString(R.string.userinfo_destory)));
        assertTrue(AppStart.waitFor(profile::isFinishing));
        // extstatus 0 on the server's friend record and on the cached person both mark the
        // friendship as ended.
        assertEquals(0, server.store().find("extFriends", "personId", "e7_ext").getInt("extstatus"));
        assertEquals(0, PersonCacheDao.getInstance().getByPersonId("e7_ext").extstatus);
    }

    @Test
    public void aFriendsCardIsSentAlsoWhenTheirPhotoDoesNotLoad() throws Exception {
        // The seed is closed right after the friend, with no remarks and no photo.
        AppServer.start(OutsideFriendsPickerTest.OUTSIDE_FRIEND + "}"); // the friend has no photo
        HomeMainFragmentActivity home = ContactsStart.signIn();
        OutsideFriendsPickerTest.awaitOutsideFriend();
        XTUserInfoFragmentNewActivity profile = friendsProfileByLink(home);
        menu(profile, R.string.edit_send_yzj);
        // The test passes when the forward screen's start is recorded after the menu tap.
        AppStart.nextStarted(profile, ForwardingSelectActivity.class);
    }

    /** The outside friend's profile opened by link, once it shows as a friend's. */
    private static XTUserInfoFragmentNewActivity friendsProfileByLink(HomeMainFragmentActivity home) throws Exception {
        // Routing the link starts the profile activity from home.
        SchemeRouter.route(home, "gardavex://profile?id=e7_ext");
        XTUserInfoFragmentNewActivity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class,
                AppStart.nextStarted(home, XTUserInfoFragmentNewActivity.class)).setup().get();
        TitleBar title = profile.findViewById(R.id.titlebar);
        // The title switches to the outside-person text only once the profile has loaded as such,
        // so callers get a loaded screen.
        assertTrue(AppStart.waitFor(() -> profile.getString(R.string.xt_user_info_extperson_titlebar_content).equals(title.getTopTitle())));
        return profile;
    }

    /** Taps the item in the menu of the profile's title bar more button. */
    private static void menu(XTUserInfoFragmentNewActivity profile, int item) throws Exception {
        // The admin button serves as the more button here; its menu appears as the latest dialog.
        profile.findViewById(R.id.ll_btn_admin).performClick();
        AppCenterStart.tap(AppCenterStart.waitForText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                profile.getString(item)));
    }

    @Test
    public void aPersonNotYetAFriendShowsTheirRequest() throws Exception {
        // This person has no friend record, only a pending request to u1; the profile is expected
        // to show the request's msg.
        AppServer.start("{\"extPersons\":[{\"personId\":\"e8_ext\",\"name\":\"Per Lund\",\"oid\":\"o-per\","
                + "\"company\":\"Nordic Ltd\"}],\"extRequests\":[{\"fromUserId\":\"e8_ext\",\"toUserId\":\"u1\","
                + "\"msg\":\"Per from the fair\",\"msgId\":\"r1\",\"creatTime\":\"2026-12-01 09:00\"}]}");
        HomeMainFragmentActivity home = ContactsStart.signIn();
        SchemeRouter.route(home, "gardavex://profile?id=e8_ext");
        XTUserInfoFragmentNewActivity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class,
                AppStart.nextStarted(home, XTUserInfoFragmentNewActivity.class)).setup().get();
        RecyclerView rows = profile.findViewById(R.id.user_info_listview);
        assertTrue(AppStart.texts(rows), AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            return AppStart.texts(rows).contains("Per from the fair");
        }));
    }
}
