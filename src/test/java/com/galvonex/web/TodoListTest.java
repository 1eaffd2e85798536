/*
 * Seeds four server to-do items and opens the to-do list twice from a light app page: once for the
 * approvals of one tag, and once with no parameters. t2 and t4 are both approvals of user u1, but
 * only t2 carries tagId "trips". t1 is a waitRead item, and t3 belongs to user u2. Each list is
 * therefore expected to show exactly one row. A row is read by building the adapter's view for its
 * position, and clicking that view starts the item's detail screen, which the test builds from the
 * started intent.
 */
package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.R;
import com.galvonex.todonoticenew.TodoNoticeActivity;
import com.galvonex.todonoticenew.info.TodoContentInfoActivity;
import com.galvonex.web.ui.WebActivity;
import com.melvenix.android.ui.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The to-do list a light app's page opens (todoList): the server's items of the person of the kind (and tag)
 * the page asks, the kind in the title, in the first commit's rows (TodoListAdapter, TodoItemRenderer); a tapped row opens the item in
 * TodoContentInfoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoListTest {

    @Test
    public void todoListShowsTheServersItemsByKindAndARowOpensTheItem() throws Exception {
        // t1 is the only waitRead item for u1. t2 and t4 are u1's approvals, and only t2 is tagged
        // "trips". t3 belongs to another user.
        String seed = "{\"accounts\":[" + WebPageTest.ACCOUNT + "],"
                + "\"apps\":[{\"appId\":\"5004\",\"appName\":\"Trips\",\"appType\":2,\"categoryId\":1,"
                + "\"categoryName\":\"Office\",\"gseq\":1,\"seq\":1,\"webUrl\":\"/web/page?id=trips\"}],"
                + "\"webPages\":[{\"id\":\"trips\",\"title\":\"Trips\",\"html\":\"<html><body>Trips</body></html>\"}],"
                + "\"todos\":[{\"id\":\"t1\",\"userId\":\"u1\",\"kind\":\"waitRead\",\"title\":\"Read the plan\",\"content\":\"Plan v2\",\"time\":3},"
                + "{\"id\":\"t2\",\"userId\":\"u1\",\"kind\":\"waitApproval\",\"title\":\"Trip 7 costs\","
                + "\"itemtitle\":\"Costs of trip 7\",\"content\":\"Train 120\",\"time\":2,\"tagId\":\"trips\"},"
                + "{\"id\":\"t4\",\"userId\":\"u1\",\"kind\":\"waitApproval\",\"title\":\"Laptop order\",\"time\":5},"
                + "{\"id\":\"t3\",\"userId\":\"u2\",\"kind\":\"at\",\"title\":\"Not Ann's\",\"time\":4}]}";
        WebActivity page = WebPageTest.openApp(seed, "5004");
        AppStart.waitFor(() -> WebPageTest.lastUrl(page) != null);
        // the approvals (todoType 1) of the tag asked
        JsBridgeTest.call(WebPageTest.webView(page), "xuntong:todoList:cb1:" + Uri.encode("{\"todoType\":1,\"tagId\":\"trips\"}"));
        TodoNoticeActivity todo = Robolectric.buildActivity(TodoNoticeActivity.class,
                AppStart.nextStarted(page, TodoNoticeActivity.class)).setup().get();
        assertEquals("Approvals", ((TitleBar) todo.findViewById(R.id.titlebar)).getTopTitle());

        ListView items = todo.findViewById(R.id.todo_notice_items);
        assertTrue(AppStart.waitFor(() -> items.getCount() > 0));
        // One row: t4 has no tag, t1 is the wrong kind and t3 belongs to someone else.
        assertEquals(1, items.getCount());
        assertEquals("Trip 7 costs: Train 120", row(items, 0));

        // The adapter's fresh view for row 0 is clicked directly, which starts the detail screen
        // from the to-do list.
        items.getAdapter().getView(0, null, items).performClick();
        TodoContentInfoActivity opened = Robolectric.buildActivity(TodoContentInfoActivity.class,
                AppStart.nextStarted(todo, TodoContentInfoActivity.class)).setup().get();
        // The detail shows t2's itemtitle, "Costs of trip 7", not its list title "Trip 7 costs".
        assertEquals("Costs of trip 7", ((TextView) opened.findViewById(R.id.todo_act_content_title)).getText().toString());
        assertEquals("Train 120", ((TextView) opened.findViewById(R.id.todo_act_content_content)).getText().toString());

        // a page that names no kind gets the to-dos (todoType 0)
        JsBridgeTest.call(WebPageTest.webView(page), "xuntong:todoList:cb2:" + Uri.encode("{}"));
        TodoNoticeActivity toDos = Robolectric.buildActivity(TodoNoticeActivity.class,
                AppStart.nextStarted(page, TodoNoticeActivity.class)).setup().get();
        ListView rows = toDos.findViewById(R.id.todo_notice_items);
        assertTrue(AppStart.waitFor(() -> rows.getCount() > 0));
        assertEquals(1, rows.getCount());
        // Of u1's items, only t1 is of the waitRead kind.
        assertEquals("Read the plan: Plan v2", row(rows, 0));
    }

    /** The title and text that the row at position shows. */
    private static String row(ListView items, int position) {
        // Asks the adapter for a new view with no view to reuse, so the texts are those bound for
        // this position.
        android.view.View row = items.getAdapter().getView(position, null, items);
        return ((TextView) row.findViewById(R.id.tv_item_todo_title)).getText() + ": "
                + ((TextView) row.findViewById(R.id.item_todo_tv_content)).getText();
    }
}
