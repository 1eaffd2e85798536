package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.dailog.MyDialogLucky;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** A tap on a red packet in a chat grabs it: the packet shows, and a second tap opens its details. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    static final String SEED = MessageTabTest.SEED.substring(0, MessageTabTest.SEED.length() - 2)
            + ",{\"msgId\":\"m9\",\"groupId\":\"g1\",\"fromUserId\":\"u2\",\"nickname\":\"Bob Wu\",\"sendTime\":\"2024-05-01 10:00:02.000\","
            + "\"msgType\":19,\"content\":\"Happy launch\",\"param\":{\"title\":\"Happy launch\",\"webpageUrl\":\"https://pay.example.test/red?redId=r9\"}}],"
            + "\"redPackets\":[{\"redId\":\"r9\",\"groupId\":\"g1\",\"count\":2}]}";

    @Test
    public void aTapGrabsThePacketAndASecondOpensItsDetails() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        View screen = chat.getWindow().getDecorView();
        assertTrue(AppStart.texts(screen), AppStart.waitFor(() -> withText(screen, "Happy launch") != null));

        MessageTapsTest.tap(screen, "Happy launch");
        assertTrue(AppStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialogLucky && ShadowDialog.getLatestDialog().isShowing()));
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.texts(packet.getWindow().getDecorView()), AppStart.texts(packet.getWindow().getDecorView()).contains("Bob Wu"));
        assertEquals("[\"u1\"]", server.store().find("redPackets", "redId", "r9").getJSONArray("grabbedBy").toString());

        packet.dismiss();
        MessageTapsTest.tap(screen, "Happy launch");
        AppStart.nextStarted(chat, null);
        assertEquals(1, server.store().find("redPackets", "redId", "r9").getJSONArray("grabbedBy").length());
    }
}
