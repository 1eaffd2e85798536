package com.galvonex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.AppStart;
import com.HBIS.yzj.ContactsStart;
import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.ui.activity.FileSharePersonActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * Files job 1, the readers of a file: the preview's read count opens the list of the persons who
 * read the file (the user's own read of the preview among them), from the file service; a reader's row opens the
 * person's card.
 */
@RunWith(RobolectricTestRunner.class)
public class FileReadersTest {

    @Test
    public void theReadCountListsTheFilesReadersAndOpensTheirCards() throws Exception {
        ChatActivity chat = FilePreviewTest.openChat();
        AppServer.start(null).store().table("fileOps").put(new JSONObject().put("fileId", "f9").put("userId", "u2").put("type", 0));
        FilePreviewActivity preview = FilePreviewTest.openPreview(chat);
        View readCount = preview.findViewById(R.id.layout_readcount);
        assertTrue(AppStart.waitFor(() -> readCount.getVisibility() == View.VISIBLE));
        readCount.performClick();
        FileSharePersonActivity readers = Robolectric.buildActivity(FileSharePersonActivity.class,
                AppStart.nextStarted(preview, FileSharePersonActivity.class)).setup().get();
        RecyclerView rows = readers.findViewById(R.id.rv_contact_list);
        assertTrue(AppStart.waitFor(() -> {
            ContactsStart.layout(rows);
            // Bob's read of the seed, and the user's own read of the preview just opened
            return rows.getChildCount() == 2 && AppStart.texts(rows).contains("Bob Wu") && AppStart.texts(rows).contains("Ann Lee");
        }));
        rows.getChildAt(0).performClick();
        assertEquals("u2", AppStart.nextStarted(readers, XTUserInfoFragmentNewActivity.class).getStringExtra("userId"));
    }
}
