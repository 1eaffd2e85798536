/*
 * Reuses the group-chat seed with its link uri swapped for a createvoicemeeting uri naming u2. It
 * signs in, opens the chat through the shared helper and fires the message's link span. It then
 * waits for the room screen to be requested and reads the room of meetingType 3 from the server
 * store to check its invitee and creator.
 */
package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * A "createvoicemeeting" link (gardavex://createvoicemeeting?userIds=...) tapped in a chat creates an audio call room
 * on the meeting server for the invitee, with the signed-in user as its creator, and opens the room screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateVoiceMeetingTest {

    /**
     * Relies on the exact uri text in the shared seed. If that text ever differs, replace changes
     * nothing and this seed keeps the picker link.
     */
    static final String SEED = CallMeetingFromChatTest.SEED.replace("gardavex://callmeetingapp", "gardavex://createvoicemeeting?userIds=u2");

    @Test
    public void voiceMeetingLinkCreatesRoomAndOpensIt() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        ChatActivity chat = CallMeetingFromChatTest.openChat(home);
        TextView message = CallMeetingFromChatTest.withText(chat.getWindow().getDecorView(), CallMeetingFromChatTest.TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);
        AppStart.nextStarted(chat, MeetingActivity.class);

        // Type 3 is the room type this link is expected to create; only the first invitee is
        // checked.
        JSONObject room = AppServer.start(null).store().find("meetingRooms", "meetingType", 3);
        assertEquals("u2", room.getJSONArray("inviteeUserIds").getString(0));
        assertEquals("u1", room.getString("creatorUserId"));
    }
}
