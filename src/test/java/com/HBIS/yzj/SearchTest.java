/*
 * Builds a seed from ContactsStart.SEED with two chat groups and four messages, then drives the
 * search page opened from the contacts tab through a series of queries, each replacing the last.
 * It checks the order and kinds of hits for "budget", that taps open the group chat and the
 * colleague's profile, that both taps land in the search history, that a query matching nothing
 * and a blank query both show the empty view, and that a search link opens a new page already
 * searched. The helpers read each row's SearchInfo from the list adapter, whose searchType is the
 * kind the assertions compare.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.room.base.AppCenterDatabase;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.home.SearchMainActivity;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.util.SchemeRouter;

/**
 * The search page, opened from the contacts tab's search box (job 1): the user's chats whose names
 * hold the typed words (from the app's store), and from the server the colleagues, the chat records
 * and the files that hold them, each kind together; an empty query shows no results; a hit opens its
 * chat or person and is kept as a recent search; a query that matches nothing shows the no-result view.
 * A search link (gardavex://search?content=) opens the page with its text searched.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Drops the closing brace of the contacts seed so more keys can be appended, and gives person
     * p2 an id equal to its personId; the appended text ends with its own brace to close the
     * object again. If the seed lacks that exact p2 text, the replace leaves it unchanged.
     */
    static final String SEED = ContactsStart.SEED.substring(0, ContactsStart.SEED.length() - 1)
            .replace("{\"personId\":\"p2\",", "{\"id\":\"p2\",\"personId\":\"p2\",")
            + ",\"groups\":[{\"groupId\":\"g1\",\"groupName\":\"Budget team\",\"groupType\":2,\"status\":3,"
            + "\"participantIds\":[\"u1\",\"p2\"],\"updateTime\":\"2024-05-01 10:00:03.000\"},"
            + "{\"groupId\":\"g2\",\"groupName\":\"Design trips\",\"groupType\":2,\"status\":3,\"participantIds\":[\"p3\",\"p2\"]}],"
            + "\"messages\":[{\"msgId\":\"m1\",\"groupId\":\"g1\",\"fromUserId\":\"p2\",\"sendTime\":\"2024-05-01 10:00:00.000\","
            + "\"msgType\":2,\"content\":\"The budget draft is ready\"},"
            + "{\"msgId\":\"m2\",\"groupId\":\"g1\",\"fromUserId\":\"p2\",\"sendTime\":\"2024-05-01 10:00:01.000\","
            + "\"msgType\":2,\"content\":\"Lunch?\"},"
            + "{\"msgId\":\"m3\",\"groupId\":\"g1\",\"fromUserId\":\"p2\",\"sendTime\":\"2024-05-01 10:00:03.000\","
            + "\"msgType\":8,\"content\":\"Budget.xlsx\",\"param\":{\"file_id\":\"f5\",\"name\":\"Budget.xlsx\",\"ext\":\"xlsx\",\"size\":\"2048\"}},"
            + "{\"msgId\":\"m4\",\"groupId\":\"g2\",\"fromUserId\":\"p3\",\"sendTime\":\"2024-05-01 10:00:04.000\","
            + "\"msgType\":2,\"content\":\"Our budget, not Ann's\"}]}";

    @Test
    public void searchFindsChatsAndColleaguesByKindOpensThemAndKeepsThem() throws Exception {
        SearchMainActivity page = openSearch();
        EditText input = page.findViewById(R.id.search_main_input);
        ListView list = page.findViewById(R.id.search_result_list);

        input.setText("budget");
        // The wait's result is kept first so a failure message can list the kinds actually shown.
        boolean found = AppStart.waitFor(() -> list.getCount() == 3);
        assertTrue(kinds(list), found);
        // Each kind is followed by a space, so three hits give "35 210 310 " with a trailing
        // space; the order is the list's order.
        assertEquals("35 210 310 ", kinds(list));
        assertEquals("Budget team", hit(list, 1).group.groupName);
        // The tap on the group hit (kind 210) must start a screen whose groupId extra is g1.
        tap(list, 1);
        assertEquals("g1", AppStart.nextStarted(page, null).getStringExtra("groupId"));

        input.setText("Wang");
        // A single hit of kind 120, the colleague p2.
        boolean person = AppStart.waitFor(() -> list.getCount() == 1 && type(list, 0) == 120);
        assertTrue(kinds(list), person);
        assertEquals("p2", hit(list, 0).person.id);
        // The person row is tapped on its first view with a click listener, found in a freshly
        // built row view, not through the list's item click.
        clickable(list.getAdapter().getView(0, null, list).findViewById(R.id.common_list_item)).performClick();
        assertTrue(AppStart.nextStarted(page, null).getComponent().getClassName().endsWith("XTUserInfoFragmentNewActivity"));
        // The group tap and the person tap each leave a history entry, one of kind 120 and one of
        // kind 210, so the lookup by both kinds finds two.
        assertTrue(AppStart.waitFor(() -> AppCenterDatabase.searchHistoryDao().findBySearchTypes(Arrays.asList(120, 210)).size() == 2));

        // A word in no name or message empties the list and shows the no-result view.
        input.setText("quokka");
        assertTrue(AppStart.waitFor(() -> list.getCount() == 0
                && page.findViewById(R.id.search_result_empty).getVisibility() == View.VISIBLE));

        // A query of only a space counts as empty: no hits, and the empty view stays visible.
        input.setText(" ");
        assertTrue(AppStart.waitFor(() -> list.getCount() == 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_result_empty).getVisibility());

        // The link's content value fills the new page's input and runs the search, giving the same
        // three hits as typing "budget".
        SchemeRouter.route(page, "gardavex://search?content=budget");
        SearchMainActivity linked = Robolectric.buildActivity(SearchMainActivity.class,
                AppStart.nextStarted(page, SearchMainActivity.class)).setup().get();
        ListView hits = linked.findViewById(R.id.search_result_list);
        assertTrue(kinds(hits), AppStart.waitFor(() -> hits.getCount() == 3));
        assertEquals("budget", ((EditText) linked.findViewById(R.id.search_main_input)).getText().toString());
    }

    /** The search page as the contacts tab's search box opens it, once the user's chats are stored. */
    static SearchMainActivity openSearch() throws Exception {
        HomeMainFragmentActivity home = AppStart.signIn(SEED, "13800000001", "secret-1");
        ContactsStart.tapTab(home, home.getString(R.string.shell_tab_contacts));
        View[] box = {null};
        // The contacts fragment and its view appear later than the tab tap, so this polls until
        // the search box can be found and keeps it.
        assertTrue(AppStart.waitFor(() -> {
            Fragment tab = home.getSupportFragmentManager().findFragmentByTag("contacts");
            return tab != null && tab.getView() != null && (box[0] = tab.getView().findViewById(R.id.txtSearchedit)) != null;
        }));
        // The stored groups must be loaded before searching, or the chat hits would be missing.
        assertTrue(AppStart.waitFor(() -> !XTMessageDataHelper.loadAllGroups().isEmpty()));
        box[0].performClick();
        // The page is built from the intent the box's tap started.
        return Robolectric.buildActivity(SearchMainActivity.class,
                AppStart.nextStarted(home, SearchMainActivity.class)).setup().get();
    }

    /** The kinds of the hits the list shows, for a failure's message. */
    static String kinds(ListView list) {
        // For two hits of kinds 120 and 210 this yields "120 210 ".
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            kinds.append(type(list, i)).append(' ');
        }
        return kinds.toString();
    }

    /**
     * Position must be below the list's count; the item is cast to SearchInfo.
     */
    static SearchInfo hit(ListView list, int position) {
        return (SearchInfo) list.getAdapter().getItem(position);
    }

    private static int type(ListView list, int position) {
        return hit(list, position).searchType;
    }

    /** The view of the row that takes a tap. */
    private static View clickable(View view) {
        // Depth-first search: the view itself if it has a click listener, otherwise the first such
        // descendant in child order, or null if there is none.
        if (view.hasOnClickListeners()) {
            return view;
        }
        // The instanceof test in the condition skips the loop for views that are not groups.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(ListView list, int position) {
        // Fires the list's item-click listener with a newly built row and an id equal to the
        // position, as a tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
