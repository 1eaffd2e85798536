package com.galvonex.im;

import static com.galvonex.im.MessageTabTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.filter.setting.GroupClassifySettingActivity;
import com.galvonex.im.group.setting.ui.GroupSettingActivity;
import com.galvonex.mediapicker.MediaPickerActivity;
import com.galvonex.utils.dialog.MyDialogBtnEdit;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/**
 * Job 8, group settings: from a chat its settings screen opens on the chat's name; pinning the chat
 * to the top is stored on the server for the user and the switch shows it; from the classify row the
 * user creates a class, puts the group into it, and the server keeps it and the screen shows it; the
 * avatar row's picker offers pictures, not videos.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

    @Test
    public void settingsShowTheGroupAndPinItToTop() throws Exception {
        GroupSettingActivity settings = openSettings();
        assertTrue(withText(settings.getWindow().getDecorView(), "Project team") != null);

        SwitchCompat top = settings.findViewById(R.id.switch_top);
        assertTrue(!top.isChecked());
        top.performClick();
        AppServer server = AppServer.start(null);
        JSONObject[] row = {null};
        assertTrue(AppStart.waitFor(() -> (row[0] = server.store().find("groupSwitches", "groupId", "g1")) != null));
        assertEquals("u1", row[0].optString("userId"));
        assertTrue(row[0].optBoolean("top"));
        assertTrue(AppStart.waitFor(top::isChecked));

        // the classify row: create a class, pick it, save; the server keeps the group in it
        settings.findViewById(R.id.group_classify).performClick();
        Intent pick = AppStart.nextStarted(settings, GroupClassifySettingActivity.class);
        GroupClassifySettingActivity classify = Robolectric.buildActivity(GroupClassifySettingActivity.class, pick).setup().get();
        classify.findViewById(R.id.group_classify_create).performClick();
        MyDialogBtnEdit dialog = (MyDialogBtnEdit) ShadowDialog.getLatestDialog();
        dialog.editInput.setText("Work");
        dialog.findViewById(R.id.mydialog_btn_right).performClick();
        View[] work = {null};
        assertTrue(AppStart.waitFor(() -> (work[0] = withText(classify.getWindow().getDecorView(), "Work")) != null));
        ((View) work[0].getParent()).performClick();
        classify.findViewById(R.id.group_classify_save).performClick();
        assertTrue("classify saved", AppStart.waitFor(classify::isFinishing));
        assertEquals("[\"g1\"]", server.store().find("groupClassifies", "name", "Work").optJSONArray("groupIds").toString());
        shadowOf(settings).receiveResult(pick, shadowOf(classify).getResultCode(), shadowOf(classify).getResultIntent());
        assertTrue(withText(settings.getWindow().getDecorView(), "Work") != null);
    }

    @Test
    public void theAvatarsPickerOffersPicturesOnly() throws Exception {
        GroupSettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_group_avatar).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // choose a picture
        Intent picker = AppStart.nextStarted(settings, MediaPickerActivity.class);
        assertEquals("image/*", ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    /** The settings screen of the chat "Project team", opened from the chat after sign-in. */
    private static GroupSettingActivity openSettings() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(MessageTabTest.SEED, "13800000001", "secret-1");
        ChatActivity chat = ChatTest.openChat(home, "Project team");
        withText(chat.getWindow().getDecorView(), chat.getString(R.string.ext_501)).performClick();
        return Robolectric.buildActivity(GroupSettingActivity.class,
                AppStart.nextStarted(chat, GroupSettingActivity.class)).setup().get();
    }
}
