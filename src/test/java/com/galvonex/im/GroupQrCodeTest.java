/*
 * Checks the group QR screen reached from a group's settings against the seeded AppServer. The
 * first test decodes the drawn bitmap with ZXing and compares its text with the invite address
 * built from g1's stored join code, then checks the name, the validity text and the button label.
 * The second saves twice into the camera folder of external storage and expects one file. The
 * third seeds an outside group and shares its code into that group's chat. openQrScreen opens the
 * chat, its settings and the QR row, and it returns only once the QR image has a drawable.
 */
package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.im.group.setting.ui.GroupSettingActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import permission.PermissionConstants;

import config.AppConstants;
import imlink.LongLink;
import qrcode.share.GroupQRCodeActivity;

/**
 * Job 6, the group QR code: the QR row of a group's settings opens GroupQRCodeActivity, which shows
 * the group's name, the server's join code drawn as a QR code and the code's validity; saving puts it in the album.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeTest {

    @Test
    public void groupQrCodeShowsInGroupSettings() throws Exception {
        GroupQRCodeActivity screen = openQrScreen();
        ImageView qr = screen.findViewById(R.id.iv_qrcode);
        // The code is expected as a BitmapDrawable; its pixels are copied row by row into one
        // array, with the width as the stride, which is the layout RGBLuminanceSource takes.
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer reduces the luminance to black and white before QRCodeReader reads it;
        // decode throws if no code is found, and that fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        AppServer server = AppServer.start(null);
        JSONObject code = server.store().find("groupQrCodes", "groupId", "g1");
        // The decoded text must be the server's base URL, the invite/group path, the group id and
        // the join code stored for g1 in groupQrCodes.
        assertEquals(server.url() + "/invite/group?groupId=g1&qrcode=" + code.getString("qrcode"), text);

        // The name row holds the group name followed by its member count, 3 from the seed.
        assertEquals("Project team (3)", ((TextView) screen.findViewById(R.id.tv_qr_name)).getText().toString());
        Calendar expiry = Calendar.getInstance();
        expiry.setTimeInMillis(code.getLong("expireTime"));
        // expireTime is in epoch milliseconds; the description is formatted with 7 and the
        // expiry's month and day, and the month gets one added because Calendar counts months from
        // 0.
        assertEquals(screen.getString(R.string.enterprise_qrcode_description3, 7, expiry.get(Calendar.MONTH) + 1,
                expiry.get(Calendar.DAY_OF_MONTH)), ((TextView) screen.findViewById(R.id.tv_qr_description)).getText().toString());
        assertEquals(screen.getString(R.string.qrcode_save), ((TextView) screen.findViewById(R.id.btn_qr_action)).getText().toString());
    }

    /** The save button puts the QR panel in the album once; a second save finds it there and leaves it. */
    @Test
    public void savedGroupQrCodeIsKeptInTheAlbum() throws Exception {
        GroupQRCodeActivity screen = openQrScreen();
        // Storage permission is granted before the click so the save can write to external
        // storage.
        shadowOf(screen.getApplication()).grantPermissions(PermissionConstants.STORAGE);
        View save = screen.findViewById(R.id.btn_qr_action);
        save.performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // Exactly one file must be in the camera folder, and it must decode as an image.
        assertEquals(1, saved.length);
        assertEquals(screen.getString(R.string.contact_picture_save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()) != null);
        // The file's modified time is set to a known value so the second save can be shown to
        // leave it alone; setLastModified returns false if the time could not be set.
        assertTrue(saved[0].setLastModified(1000L));

        assertTrue("the button takes clicks again", save.isEnabled());
        save.performClick();
        // The second click must report that the picture already exists, and the 1000 ms time must
        // be unchanged, so the file was not rewritten.
        assertEquals(screen.getString(R.string.contact_picture_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1000L, saved[0].lastModified());
    }

    /** An outside group's code is shared to a chat: the chat tapped in the share screen gets it as a picture. */
    @Test
    public void outsideGroupsQrCodeIsSharedToAChat() throws Exception {
        // GroupMembersTest.SEED is reused with g1 renamed: AppConstants.wxSuffix is appended to
        // its id and its name becomes Partners, making it the outside group.
        JSONObject seed = new JSONObject(GroupMembersTest.SEED);
        seed.getJSONArray("groups").getJSONObject(0).put("groupId", "g1" + AppConstants.wxSuffix).put("groupName", "Partners");
        HomeMainFragmentActivity home = AppStart.signIn(seed.toString(), "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        LongLink bob = ChatTest.colleague(server, "u2"); // the outside group's chat comes with its first message
        bob.send("/xuntong/ecLite/convers/send.action", new JSONObject().put("groupId", "g1" + AppConstants.wxSuffix)
                .put("msgType", 2).put("content", "Hello partners").toString());
        // Bob's single text is sent and his link closed before the chat is opened by name, so the
        // chat exists when openQrScreen looks for it.
        bob.close();
        GroupQRCodeActivity screen = openQrScreen(home, "Partners");
        shadowOf(screen.getApplication()).grantPermissions(PermissionConstants.STORAGE);
        // For this group, the action button leads to ForwardingSelectActivity, where the target
        // chat is tapped.
        AppStart.tapWhereShown(screen.findViewById(R.id.btn_qr_action));
        ForwardingSelectActivity share = Robolectric.buildActivity(ForwardingSelectActivity.class,
                AppStart.nextStarted(screen, ForwardingSelectActivity.class)).setup().get();
        AppStart.tapWhereShown(share.getWindow().getDecorView(), "Partners");
        // Two messages are expected in the group, Bob's text and the shared code; the last stored
        // message must have msgType 4.
        assertTrue(AppStart.waitFor(() -> ChatTest.messagesOf(server, "g1" + AppConstants.wxSuffix) == 2));
        assertEquals(4, server.store().table("messages").getJSONObject(server.store().table("messages").length() - 1).getInt("msgType"));
    }

    private static GroupQRCodeActivity openQrScreen() throws Exception {
        // Signs in with the shared seed and opens the QR screen of Project team.
        return openQrScreen(AppStart.signIn(GroupMembersTest.SEED, "13800000001", "secret-1"), "Project team");
    }

    /** Opens the group chat's settings and taps the QR row; the QR screen once its code is drawn. */
    private static GroupQRCodeActivity openQrScreen(HomeMainFragmentActivity home, String group) throws Exception {
        ChatActivity chat = ChatTest.openChat(home, group);
        withText(chat.getWindow().getDecorView(), chat.getString(R.string.ext_501)).performClick();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                AppStart.nextStarted(chat, GroupSettingActivity.class)).setup().get();
        View row = settings.findViewById(R.id.ll_groupQRcode);
        // The QR row is clicked only once it is shown; the wait fails the test if it never
        // appears.
        assertTrue(AppStart.waitFor(row::isShown));
        row.performClick();

        GroupQRCodeActivity screen = Robolectric.buildActivity(GroupQRCodeActivity.class,
                AppStart.nextStarted(settings, GroupQRCodeActivity.class)).setup().get();
        ImageView qr = screen.findViewById(R.id.iv_qrcode);
        // The screen is returned only once the code is drawn, so callers can read the bitmap or
        // press the button straight away.
        assertTrue("the code is drawn", AppStart.waitFor(() -> qr.getDrawable() != null));
        return screen;
    }
}
