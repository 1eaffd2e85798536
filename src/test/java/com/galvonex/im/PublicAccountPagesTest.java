package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.ContactsStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.ui.PublicInfoActivity;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.SchemeRouter;
import appserver.AppServer;

/**
 * Job 9, the public account pages: the contacts screen's public accounts row lists the accounts the
 * user follows; a tap opens the account's page, where the user unfollows it, turns its messages off
 * and enters its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountPagesTest {

    @Test
    public void followedAccountsListAndTheirPageUnfollowsMutesAndEnters() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(PublicAccountsTest.SEED, "13800000001", "secret-1");
        AppServer server = AppServer.start(null);
        SchemeRouter.route(home, "gardavex://contact");
        ContactV10Activity contacts = Robolectric.buildActivity(ContactV10Activity.class,
                AppStart.nextStarted(home, ContactV10Activity.class)).setup().get();
        assertTrue(AppStart.waitFor(() -> contacts.findViewById(R.id.ll_pubacc) != null));
        AppStart.tapWhereShown(contacts.getWindow().getDecorView(), contacts.getString(R.string.contact_public_accounts));
        PublicSubscriptionActivity list = Robolectric.buildActivity(PublicSubscriptionActivity.class,
                AppStart.nextStarted(contacts, PublicSubscriptionActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_contact_list);
        assertTrue(AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            return rows.getChildCount() == 1 && AppStart.texts(rows).contains("HR News");
        }));
        rows.getChildAt(0).performClick();
        Intent opened = AppStart.nextStarted(list, PublicInfoActivity.class);
        assertEquals("XT-hr", opened.getStringExtra("userId"));

        PublicInfoActivity page = Robolectric.buildActivity(PublicInfoActivity.class, opened).setup().get();
        assertTrue(AppStart.texts(page.getWindow().getDecorView()).contains("HR News"));
        Button follow = page.findViewById(R.id.public_info_follow);
        assertEquals(page.getString(R.string.public_info_unfollow), follow.getText().toString());
        follow.performClick();
        assertTrue(AppStart.waitFor(() -> page.getString(R.string.public_info_follow).equals(follow.getText().toString())));
        JSONObject account = server.store().find("publicAccounts", "id", "XT-hr");
        assertEquals(0, account.getJSONArray("followerIds").length());
        page.findViewById(R.id.public_info_receive).performClick();
        assertTrue(AppStart.waitFor(() -> "[\"u1\"]".equals(String.valueOf(account.optJSONArray("rejecterIds")))));

        page.findViewById(R.id.public_info_enter).performClick();
        assertEquals("XT-hr", AppStart.nextStarted(page, ChatActivity.class).getStringExtra("userId"));
    }
}
