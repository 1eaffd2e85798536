package com.zennoria.meeting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.galvonex.im.chat.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A "callTencentMeeting" link tapped in a chat asks the meeting server whether the user has the Tencent meeting
 * bridge; without it, and without the Tencent meeting app on the device, the app's download page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TencentMeetingTest {

    @Test
    public void tencentMeetingWithoutTheBridgeOpensTheDownloadPage() throws Exception {
        ChatActivity chat = CallMeetingFromChatTest.openChat(AppStart.signIn(
                CallMeetingFromChatTest.SEED.replace("gardavex://callmeetingapp", "gardavex://callTencentMeeting"), "13800000001", "secret-1"));
        TextView message = CallMeetingFromChatTest.withText(chat.getWindow().getDecorView(), CallMeetingFromChatTest.TEXT);
        ((Spanned) message.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(message);

        Intent opened = AppStart.nextStarted(chat, null);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://meeting.tencent.com/download/", opened.getDataString());
    }
}
