package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.home.SearchMainActivity;
import com.melvenix.android.domain.KdFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In-group search (job 2): on the search page the chat records and files come through the two
 * in-group requests, from the user's chats only (SearchTest.SEED's other chat holds the word too),
 * and open at their message and in the file preview.
 */
@RunWith(RobolectricTestRunner.class)
public class InGroupSearchTest {

    @Test
    public void inGroupRequestsFindTheRecordsAndFilesOfTheUsersChats() throws Exception {
        SearchMainActivity page = SearchTest.openSearch();
        ListView list = page.findViewById(R.id.search_result_list);
        ((EditText) page.findViewById(R.id.search_main_input)).setText("budget");
        boolean found = AppStart.waitFor(() -> list.getCount() == 3);
        assertTrue(SearchTest.kinds(list), found);
        SearchInfo record = SearchTest.hit(list, 0);
        assertEquals("m1", record.message.msgId);
        assertEquals("The <em>budget</em> draft is ready", record.highlight);
        SearchInfo file = SearchTest.hit(list, 2);
        assertEquals(310, file.searchType);
        assertEquals("m3", file.message.msgId);

        SearchTest.tap(list, 0);
        Intent chat = AppStart.nextStarted(page, null);
        assertEquals("g1", chat.getStringExtra("groupId"));
        assertEquals("m1", chat.getStringExtra("msgId"));
        SearchTest.tap(list, 2);
        Intent preview = AppStart.nextStarted(page, FilePreviewActivity.class);
        assertEquals("f5", ((KdFileInfo) preview.getSerializableExtra("previewfile")).getFileId());
    }
}
