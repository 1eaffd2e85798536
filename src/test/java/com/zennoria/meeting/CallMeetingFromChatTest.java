/*
 * Drives the chat-link path for meetings and holds pieces the other meeting tests reuse: SEED,
 * TEXT, openChat, openRoom and withText are package-visible for that reason. The test signs in and
 * opens the seeded group from the message list. It fires the seeded message's link span by hand,
 * picks the second entry of the meeting-type dialog, and reads the resulting room from the
 * AppServer store. Every view lookup goes through AppStart.waitFor, so lists, messages and dialogs
 * are only read once they have appeared.
 */
package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennoria.meeting.call.CallDialogFragment;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * A "callmeetingapp" link without a type in a group chat, tapped there, shows the meeting-type picker; picking the
 * video meeting creates a video room for the chat's members and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallMeetingFromChatTest {

    /**
     * TEXT is both the seeded message body and the text the helpers search for, so changing it
     * changes how every test that reuses it finds the message.
     */
    static final String TEXT = "Call us";

    /**
     * One account, u1, is a participant of group g1 together with u2 and u3. The group's only
     * message, sent by u2, carries a link over the first four characters, so span lookups at
     * offset 0 hit it. Other tests build their seeds by replacing the link uri in this string, so
     * that uri text must stay exactly as written.
     */
    static final String SEED = "{\"accounts\":[{\"userName\":\"13800000001\",\"phone\":\"13800000001\",\"password\":\"secret-1\","
            + "\"userId\":\"u1\",\"name\":\"Ann Lee\",\"eid\":\"100\",\"openId\":\"o-ann\"}],"
            + "\"persons\":[{\"id\":\"u1\",\"name\":\"Ann Lee\"},{\"id\":\"u2\",\"name\":\"Bob Wu\"},{\"id\":\"u3\",\"name\":\"Cai Xu\"}],"
            + "\"groups\":[{\"groupId\":\"g1\",\"groupName\":\"Design\",\"groupType\":2,\"status\":3,\"participantIds\":[\"u1\",\"u2\",\"u3\"],"
            + "\"updateTime\":\"2024-05-01 10:00:01.000\"}],"
            + "\"messages\":[{\"msgId\":\"m1\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:00.000\","
            + "\"msgType\":2,\"content\":\"" + TEXT + "\",\"param\":{\"desc\":[{\"type\":\"link\",\"start\":0,\"length\":4,"
            + "\"data\":\"gardavex://callmeetingapp\"}]}}]}";

    @Test
    public void pickedTypeIsCreatedForTheGroup() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        ChatActivity chat = openChat(home);
        TextView message = withText(chat.getWindow().getDecorView(), TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);

        assertTrue(AppStart.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag(CallDialogFragment.TAG) != null));
        CallDialogFragment picker = (CallDialogFragment) chat.getSupportFragmentManager().findFragmentByTag(CallDialogFragment.TAG);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) picker.getDialog();
        // Position 1 of the picker list is the one this test expects to create a type-1 room. A
        // null view still reaches the dialog's item listener through performItemClick.
        dialog.getListView().performItemClick(null, 1, 1);
        // This only checks that the room screen was requested; the room itself is verified from
        // the server store.
        AppStart.nextStarted(chat, MeetingActivity.class);

        // find returns the room whose meetingType is 1. Its invitee list must hold the two other
        // participants in group order, without the creator.
        JSONObject room = AppServer.start(null).store().find("meetingRooms", "meetingType", 1);
        assertEquals("u1", room.getString("creatorUserId"));
        assertEquals("[\"u2\",\"u3\"]", room.getJSONArray("inviteeUserIds").toString());
    }

    /** The room of the type that the seed's chat link (with ?type=) opens for its creator, the signed-in user. */
    static MeetingActivity openRoom(int type) throws Exception {
        // Appending ?type= to the link skips the picker, so the click below leads straight to the
        // room screen of that type.
        ChatActivity chat = openChat(AppStart.signIn(SEED.replace("gardavex://callmeetingapp", "gardavex://callmeetingapp?type=" + type),
                "13800000001", "secret-1"));
        TextView message = withText(chat.getWindow().getDecorView(), TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);
        // The started intent is only captured by Robolectric, so the room activity is built from
        // it and taken through setup here.
        return Robolectric.buildActivity(MeetingActivity.class, AppStart.nextStarted(chat, MeetingActivity.class)).setup().get();
    }

    /** The seed's group chat, opened from the message list, with its link message shown. */
    static ChatActivity openChat(HomeMainFragmentActivity home) throws Exception {
        View list = home.getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> withText(list, "Design") != null));
        ((View) withText(list, "Design").getParent()).performClick();
        // The click only records a request for ChatActivity, so the activity is built from the
        // captured intent and set up.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, AppStart.nextStarted(home, ChatActivity.class)).setup().get();
        assertTrue(AppStart.waitFor(() -> withText(chat.getWindow().getDecorView(), TEXT) != null));
        return chat;
    }

    /**
     * Searches depth-first in child order and returns the first shown TextView whose text equals
     * text exactly. It returns null when nothing matches, including for a leaf that is not a
     * matching TextView. isShown skips views hidden directly or through an ancestor. contentEquals
     * lets spanned message text match a plain String.
     */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
