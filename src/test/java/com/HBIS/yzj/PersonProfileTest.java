package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoRemarkEditActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Person profile: a colleague tapped in the Contacts tab opens the profile with the person's job,
 * leader and phone line from the server; its send-message and call buttons open the chat and the
 * dialer; a remark saved in the editor (trimmed) is stored and shown on the profile, and an empty
 * one clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileTest {

    @Test
    public void tappedColleagueOpensTheProfile() throws Exception {
        HomeMainFragmentActivity home = ContactsStart.signIn();
        Intent opened = ContactsStart.openProfile(home, "Wang Fang");

        XTUserInfoFragmentNewActivity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class, opened).setup().get();
        RecyclerView rows = profile.findViewById(R.id.user_info_listview);
        String[] shown = {""};
        for (int i = 0; i < 3 && !shown[0].contains("13800000002"); i++) {
            AppStart.waitFor(() -> {
                ContactsStart.layout(rows);
                shown[0] = AppStart.texts(rows);
                return shown[0].contains("13800000002") && shown[0].contains("Ann Lee");
            });
        }
        assertTrue(shown[0], shown[0].contains("Wang Fang") && shown[0].contains("Engineer")
                && shown[0].contains("Ann Lee"));

        // the bottom bar: "send message" opens the chat with her, "call" dials her phone
        ViewGroup bottom = profile.findViewById(R.id.ll_xtuserinfo_bottom);
        bottom.getChildAt(0).performClick();
        assertEquals("p2", AppStart.nextStarted(profile, ChatActivity.class).getStringExtra("userId"));
        bottom.getChildAt(1).performClick();
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // the remark row opens the remark editor; the saved remark comes back to the profile
        saveRemark(profile, rows, "  Fang from QA ");
        assertTrue(AppStart.texts(rows), AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            return AppStart.texts(rows).contains("Fang from QA");
        }));
        assertEquals("Fang from QA", PersonCacheDao.getInstance().getByPersonId("p2").remark);
        // an empty remark is saved as none: the profile no longer shows the old one
        saveRemark(profile, rows, " ");
        assertTrue(AppStart.texts(rows), AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            return !AppStart.texts(rows).contains("Fang from QA");
        }));
        assertEquals("", PersonCacheDao.getInstance().getByPersonId("p2").remark);

        // the title bar's share sends her card: the message names her
        rows.requestLayout(); // the window lays the list out again below the title bar
        AppStart.tapWhereShown(((TitleBar) profile.findViewById(R.id.titlebar)).getTopRightBtn());
        SendMessageItem card = (SendMessageItem) AppStart.nextStarted(profile, ForwardingSelectActivity.class)
                .getSerializableExtra("ShareMsg");
        assertTrue(card.content, card.content.contains("Wang Fang"));
    }

    private static void saveRemark(XTUserInfoFragmentNewActivity profile, RecyclerView rows, String remark) throws Exception {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppStart.texts(rows.getChildAt(i)).contains(profile.getString(R.string.user_info_remarks))) {
                rows.getChildAt(i).findViewById(R.id.ll_common_item).performClick();
            }
        }
        Intent edit = AppStart.nextStarted(profile, XTUserInfoRemarkEditActivity.class);
        XTUserInfoRemarkEditActivity editor = Robolectric.buildActivity(XTUserInfoRemarkEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.remarks_text)).setText(remark);
        ((TitleBar) editor.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        assertTrue(AppStart.waitFor(editor::isFinishing));
        shadowOf(profile).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
}
