/*
 * Walks one page's person selection through the contact picker, the job-title picker, its two
 * searches and the selected-persons list, then answers the page. A second call with its own
 * callback is checked afterwards. Each screen is built by hand from the intent its opener started
 * (read with next), and its result is fed back with handBack. The steps must therefore run in the
 * order the screens open and close. The picker's count text tracks the selection across these
 * hand-backs: 1 after Li Lei, 2 after Wang Fang, and 1 again once Li Lei is removed.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.contact.jobtitle.JobTitlePersonsActivity;
import com.galvonex.contact.jobtitle.JobTitleSearchJobActivity;
import com.galvonex.contact.jobtitle.JobTitleSearchPersonsActivity;
import com.galvonex.contact.jobtitle.JobTitleSelectionActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.personselected.selected.PersonSelectedActivity;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.web.JsBridgeTest;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.dao.PersonCacheDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ui.web.WebPage;

/**
 * Person pickers: a light app's page asks for persons with the job-title header (JS selectPersons,
 * isShowJobTitle); in the person picker Li Lei is ticked and the job-title entry opens the job-title
 * picker (gardavex://person/select/jobtitle) with him, which lists the company's job titles from the
 * server stand-in; in the job Engineer its search (gardavex://person/select/jobtitle/searchPerson)
 * finds Wang Fang by name, who is picked; the "selected" button lists both on
 * gardavex://person/select/selected, where Li Lei is taken out; confirming hands the selection back
 * to the person picker, whose confirm answers the page. A second pick on the same page answers the
 * call that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonPickersTest {

    /**
     * Only the persons left at the final confirm reach the page: Li Lei is picked first and
     * removed later, so the answer holds just Wang Fang.
     */
    @Test
    public void jobTitlePickerReturnsTheChosenPersonsToItsCaller() throws Exception {
        WebActivity app = ContactsStart.openPage();
        WebPage page = ContactsStart.webPage(app.findViewById(R.id.act_web_task_fl_wv));
        // The contact picker's colleague list is built from this cache, so three cached colleagues
        // must exist first.
        assertTrue(AppStart.waitFor(() -> PersonCacheDao.getInstance().getColleaguesByLetter().size() == 3));
        ContactsStart.call(page, "selectPersons", "{\"isMulti\":true,\"isShowJobTitle\":true}");
        ShadowActivity.IntentForResult toPersons = ContactsStart.opened(app, PersonContactsSelectActivity.class);
        PersonContactsSelectActivity caller = Robolectric.buildActivity(PersonContactsSelectActivity.class,
                toPersons.intent).setup().get();
        ListView colleagues = caller.findViewById(R.id.lv_select_colleagues);
        ContactsStart.layout(colleagues);
        // Ticks each visible row whose text holds Li Lei; the list was laid out just before, so
        // its rows exist as children.
        for (int i = 0; i < colleagues.getChildCount(); i++) {
            if (AppStart.texts(colleagues.getChildAt(i)).contains("Li Lei")) {
                colleagues.performItemClick(colleagues.getChildAt(i), i, 0);
            }
        }
        // This entry is shown because the call asked for isShowJobTitle; it starts the job-title
        // picker for a result, carrying the ticked person.
        caller.findViewById(R.id.tv_select_jobtitle_entry).performClick();
        ShadowActivity.IntentForResult opened = next(caller, JobTitleSelectionActivity.class);
        JobTitleSelectionActivity picker = Robolectric.buildActivity(JobTitleSelectionActivity.class, opened.intent)
                .setup().get();
        RecyclerView jobs = picker.findViewById(R.id.recycler_view);
        // The root lists three job titles, which are loaded asynchronously.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(jobs) == 3));
        String shown = AppStart.texts(jobs);
        assertTrue(shown, shown.contains("Manager") && shown.contains("Engineer") && shown.contains("Designer"));
        // The count starts at 1 because Li Lei came over from the contact picker.
        assertEquals("1", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());

        // At the root the search (a finger on its bar) finds job titles; the one tapped opens its persons, whose picks come back
        AppStart.tapWhereShown(picker.findViewById(R.id.search_layout));
        // Reads the job search that the tap on the search bar started.
        ShadowActivity.IntentForResult jobSearch = next(picker, JobTitleSearchJobActivity.class);
        JobTitleSearchJobActivity titles = Robolectric.buildActivity(JobTitleSearchJobActivity.class,
                jobSearch.intent).setup().get();
        ((EditText) titles.findViewById(R.id.yzj_search_editext)).setText("Desig");
        RecyclerView titleRows = titles.findViewById(R.id.recycler_view);
        // "Desig" matches only Designer among the three titles, so exactly one row is expected.
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(titleRows) == 1 && AppStart.texts(titleRows).contains("Designer")));
        ContactsStart.rowWith(titleRows, "Designer").performClick();
        ShadowActivity.IntentForResult designers = next(titles, JobTitlePersonsActivity.class);
        JobTitlePersonsActivity designer = Robolectric.buildActivity(JobTitlePersonsActivity.class, designers.intent)
                .setup().get();
        // The persons screen closes with no pick, so handing back must leave the count at 1, as
        // checked below.
        designer.finish();
        // Results go back in the reverse order of opening: the persons screen to the job search,
        // then the job search to the picker.
        handBack(designer, titles, designers);
        handBack(titles, picker, jobSearch);
        assertEquals("1", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());

        // Tapping a job opens it in place: the same list now shows its persons, here only Wang
        // Fang.
        ContactsStart.rowWith(jobs, "Engineer").performClick();
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(jobs) == 1 && AppStart.texts(jobs).contains("Wang Fang")));

        // Inside a job, the same search bar starts the person search instead of the job search, as
        // next checks.
        picker.findViewById(R.id.search_layout).performClick();
        ShadowActivity.IntentForResult searching = next(picker, JobTitleSearchPersonsActivity.class);
        JobTitleSearchPersonsActivity search = Robolectric.buildActivity(JobTitleSearchPersonsActivity.class,
                searching.intent).setup().get();
        ((EditText) search.findViewById(R.id.yzj_search_editext)).setText("Wang");
        RecyclerView found = search.findViewById(R.id.recycler_view);
        assertTrue(AppStart.waitFor(() -> ContactsStart.rows(found) == 1));
        found.getChildAt(0).performClick();
        // Confirm finishes the search with the picked person; handBack then passes that person to
        // the picker, raising the count to 2.
        search.findViewById(R.id.tv_confirm).performClick();
        handBack(search, picker, searching);
        assertEquals("2", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());

        picker.findViewById(R.id.ll_count_root).performClick();
        ShadowActivity.IntentForResult listing = next(picker, PersonSelectedActivity.class);
        // The controller is kept so the screen can be recreated further down.
        ActivityController<PersonSelectedActivity> listed = Robolectric.buildActivity(PersonSelectedActivity.class,
                listing.intent).setup();
        PersonSelectedActivity selected = listed.get();
        RecyclerView list = selected.findViewById(R.id.act_person_selected_rv);
        ContactsStart.layout(list);
        shown = AppStart.texts(list);
        // Li Lei, selected first, heads the list.
        assertTrue(shown, shown.startsWith("Li Lei") && shown.contains("Wang Fang"));
        CommonListItem first = list.getChildAt(0).findViewById(R.id.item_person_selected_cli);
        // The first row's action view takes that person out of the selection.
        first.getContactInfoHolder().getActionView().performClick();
        // turned, the screen is made anew and still lists who is left
        selected = listed.recreate().get();
        RecyclerView turned = selected.findViewById(R.id.act_person_selected_rv);
        ContactsStart.layout(turned);
        shown = AppStart.texts(turned);
        assertTrue(shown, shown.contains("Wang Fang") && !shown.contains("Li Lei"));
        // Back closes the page (finish); here it is its task's root, where back would only move the task away.
        selected.finish();
        handBack(selected, picker, listing);
        // Only Wang Fang remains, so the count falls to 1.
        assertEquals("1", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());

        // Confirms up the chain: the picker to the contact picker, then the contact picker to the
        // web page.
        picker.findViewById(R.id.tv_confirm).performClick();
        handBack(picker, caller, opened);
        caller.findViewById(R.id.tv_select_confirm).performClick();
        handBack(caller, app, toPersons);
        JSONArray persons = ContactsStart.answer(page).getJSONArray("persons");
        assertEquals(1, persons.length());
        // o-wang is the openId expected for Wang Fang, the one person left.
        assertEquals("o-wang", persons.getJSONObject(0).getString("openId"));

        // A second selectPersons call goes through the bridge with callback id cb2 and URL-encoded
        // JSON arguments.
        JsBridgeTest.call((WebView) page, "xuntong:selectPersons:cb2:" + Uri.encode("{\"isMulti\":true}"));
        ShadowActivity.IntentForResult again = ContactsStart.opened(app, PersonContactsSelectActivity.class);
        PersonContactsSelectActivity second = Robolectric.buildActivity(PersonContactsSelectActivity.class,
                again.intent).setup().get();
        ListView people = second.findViewById(R.id.lv_select_colleagues);
        ContactsStart.layout(people);
        for (int i = 0; i < people.getChildCount(); i++) {
            if (AppStart.texts(people.getChildAt(i)).contains("Li Lei")) {
                people.performItemClick(people.getChildAt(i), i, 0);
            }
        }
        second.findViewById(R.id.tv_select_confirm).performClick();
        handBack(second, app, again);
        // Waits for a script naming cb2, showing that the answer goes to this second call.
        String script = JsBridgeTest.awaitScript((WebView) page, "\"cb2\"");
        // The JSON sits between the first comma and the last closing parenthesis; for a script
        // shaped like f("cb2",{...}), the cut yields {...}.
        JSONObject answer = new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
        // o-li is expected for Li Lei, the only person ticked in this second pick.
        assertEquals(script, "o-li", answer.getJSONObject("data").getJSONArray("persons").getJSONObject(0).getString("openId"));
    }

    /**
     * Idles the main looper so a queued click has started its activity, then takes the next
     * started-for-result intent and fails unless it targets the expected screen class.
     */
    static ShadowActivity.IntentForResult next(Activity from, Class<? extends Activity> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** The finished screen's result reaches the screen that opened it. */
    static void handBack(Activity finished, Activity opener, ShadowActivity.IntentForResult started) {
        // Idles first so a finish posted by a click has run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished.isFinishing());
        // Delivers the finished screen's result code and intent to the opener, matched by the
        // intent that started it.
        shadowOf(opener).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Idles again so work the opener posts on receiving the result, such as the count update,
        // runs before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
