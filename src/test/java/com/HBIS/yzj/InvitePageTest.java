/*
 * Signs in with ContactSchemesTest.SEED, finds the invite button in the Contacts tab's title bar
 * by its label, and builds InviteColleagueActivity from the intent it started. The test then works
 * through the page in order: the link text, copying to the clipboard, the share dialog's SMS
 * choice, and sending to typed numbers. At the end it reads the server's invites table.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galvonex.ui.titlebar.CommonTitleBar;
import com.melvenix.android.ui.activity.InviteColleagueActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/**
 * Job 6, inviting colleagues: the contacts tab's invite button opens the invite page (for an admin),
 * which shows the company's invite link, copies it, shares it by SMS through the app's share ways,
 * and sends invitations to the phone numbers typed.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitePageTest {

    @Test
    public void invitePageSharesCopiesAndSendsTheCompanysLink() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(ContactSchemesTest.SEED, "13800000001", "secret-1");
        // start(null) is used to reach the running server's store for the final check.
        AppServer server = AppServer.start(null);
        ContactsStart.tapTab(home, home.getString(R.string.shell_tab_contacts));
        assertTrue(AppStart.waitFor(() -> {
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag("contacts");
            return tab != null && tab.getView() != null;
        }));
        CommonTitleBar bar = home.getSupportFragmentManager().findFragmentByTag("contacts").getView().findViewById(R.id.common_titlebar);
        // The button is found by the text it shows, not by an id.
        AppStart.tapWhereShown(bar, home.getString(R.string.act_titlebar_btn_commoninvite_colleague_text));
        Intent opened = AppStart.nextStarted(home, InviteColleagueActivity.class);
        // The default is false, so this passes only if the tab set IsAdmin to true.
        assertTrue(opened.getBooleanExtra("IsAdmin", false));

        InviteColleagueActivity page = Robolectric.buildActivity(InviteColleagueActivity.class, opened).setup().get();
        TextView link = page.findViewById(R.id.invite_link);
        // The link loads after setup; its end carries eid 100 and from=o-ann, the signed-in
        // account's openId.
        assertTrue(AppStart.waitFor(() -> link.getText().toString().endsWith("/invite?eid=100&from=o-ann")));
        page.findViewById(R.id.invite_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the shown link exactly.
        assertEquals(link.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.invite_share).performClick();
        AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
        String sms = page.getString(R.string.share_way_sms);
        // The SMS entry is found by its label rather than by a fixed index, so the order of share
        // ways does not matter.
        for (int i = 0; i < ways.getListView().getAdapter().getCount(); i++) {
            if (sms.equals(ways.getListView().getAdapter().getItem(i).toString())) {
                ways.getListView().performItemClick(null, i, i);
            }
        }
        // Choosing SMS starts an ACTION_SENDTO intent whose sms_body is the link.
        Intent message = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals(link.getText().toString(), message.getStringExtra("sms_body"));

        ((EditText) page.findViewById(R.id.invite_phones)).setText("13900000002, 13900000003");
        // The two numbers, separated by a comma and space, are expected to become two invites in
        // typed order, so the second is 13900000003.
        page.findViewById(R.id.invite_send).performClick();
        JSONArray invites = server.store().table("invites");
        assertTrue(AppStart.waitFor(() -> invites.length() == 2));
        assertEquals("13900000003", invites.getJSONObject(1).getString("phone"));
    }
}
