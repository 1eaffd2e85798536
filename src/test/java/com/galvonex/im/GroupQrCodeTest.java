package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.setting.ui.GroupSettingActivity;
import com.galvonex.web.miniapp.MiniAppActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6, the group QR code: the QR row of a group's settings opens the imbu mini-app's group QR page
 * for that group, from the package the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeTest {

    @Test
    public void groupQrCodeOpensFromGroupSettings() throws Exception {
        String seed = GroupMembersTest.SEED.substring(0, GroupMembersTest.SEED.length() - 1)
                + ",\"miniApps\":[{\"appId\":\"imbu\",\"pid\":\"1\",\"files\":{\"group/qrcode.html\":\"<html>qr</html>\"}}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        withText(chat.getWindow().getDecorView(), chat.getString(R.string.ext_501)).performClick();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                AppStart.nextStarted(chat, GroupSettingActivity.class)).setup().get();
        View qr = settings.findViewById(R.id.ll_groupQRcode);
        assertTrue(AppStart.waitFor(qr::isShown));
        qr.performClick();

        MiniAppActivity miniApp = Robolectric.buildActivity(MiniAppActivity.class,
                AppStart.nextStarted(settings, MiniAppActivity.class)).setup().get();
        ViewGroup container = miniApp.findViewById(R.id.act_web_swv);
        WebView[] page = {null};
        assertTrue("the group's QR page loads", AppStart.waitFor(() -> (page[0] = (WebView) container.getChildAt(0)) != null
                && String.valueOf(shadowOf(page[0]).getLastLoadedUrl()).contains("group/qrcode.html?groupId=g1")));
        WebResourceResponse[] served = {null};
        assertTrue("the page is served from the imbu package", AppStart.waitFor(() -> (served[0] = shadowOf(page[0])
                .getWebViewClient().shouldInterceptRequest(page[0], shadowOf(page[0]).getLastLoadedUrl())) != null));
        assertEquals("<html>qr</html>", new String(served[0].getData().readAllBytes(), StandardCharsets.UTF_8));
    }
}
