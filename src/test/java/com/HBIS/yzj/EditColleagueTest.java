/*
 * Extends ContactSchemesTest.SEED with an adminProperties entry for "name", signs in, and opens a
 * colleague's profile built from the intent ContactsStart.openProfile returns. The admin button
 * leads to the editor, where the name is changed and saved. The test then checks the change in
 * three places: the server's persons table, the editor's result extra, and the profile after that
 * result is handed back to it.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.userdetail.EditColleagueInfoActivity;
import com.melvenix.android.dao.PersonCacheDao;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Job 6, an admin edits a colleague: the admin button of a colleague's profile opens the editor of
 * the colleague's card, where the name, which the company lets admins change, is saved on the
 * server and the profile shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditColleagueTest {

    @Test
    public void anAdminRenamesAColleagueFromTheProfile() throws Exception {
        // Drops the seed's closing brace to append adminProperties; listing "name" is what the
        // editor's name field is expected to allow.
        String seed = ContactSchemesTest.SEED.substring(0, ContactSchemesTest.SEED.length() - 1)
                + ",\"adminProperties\":[{\"property\":\"name\"}]}";
        HomeMainFragmentActivity home = AppStart.signIn(seed, "13800000001", "secret-1");
        // Three cached colleagues mark the end of the sign-in sync, before the profile is opened.
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        XTUserInfoFragmentNewActivity profile = Robolectric.buildActivity(XTUserInfoFragmentNewActivity.class,
                ContactsStart.openProfile(home, "Wang Fang")).setup().get();
        RecyclerView rows = profile.findViewById(R.id.user_info_listview);
        // The profile's rows load after setup, so the test waits for the job title to show before
        // using the screen.
        assertTrue(AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            return AppStart.texts(rows).contains("Engineer");
        }));

        profile.findViewById(R.id.ll_btn_admin).performClick(); // the title bar's admin button
        Intent edit = AppStart.nextStarted(profile, EditColleagueInfoActivity.class);
        EditColleagueInfoActivity editor = Robolectric.buildActivity(EditColleagueInfoActivity.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.colleague_info_name);
        // The field is polled rather than asserted at once, since it only becomes enabled once the
        // editor has loaded.
        assertTrue(AppStart.waitFor(name::isEnabled));
        name.setText("Wang Fang Jr");
        editor.findViewById(R.id.colleague_info_save).performClick();
        // Saving goes to the server first, and the editor finishes only after that, so the test
        // waits for isFinishing.
        assertTrue(AppStart.waitFor(editor::isFinishing));
        // AppServer.start(null) is used here to reach the running server's store and read p2's
        // saved record.
        assertEquals("Wang Fang Jr", AppServer.start(null).store().find("persons", "personId", "p2").getString("name"));
        // The result intent carries the edited PersonDetail as a serializable extra under
        // intent_persondetail_result.
        assertEquals("Wang Fang Jr", ((PersonDetail) shadowOf(editor).getResultIntent()
                .getSerializableExtra("intent_persondetail_result")).name);

        // Robolectric does not pass results between activities built separately, so the editor's
        // result is given to the profile by hand; without this the profile would not reload.
        shadowOf(profile).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(AppStart.texts(rows), AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            return AppStart.texts(rows).contains("Wang Fang Jr");
        }));
    }
}
