/*
 * Lists everyone who read one shared file. onCreate takes the KdFileInfo from the fileinfokey
 * extra, connects a RecyclerView to the shared readers list and, when a file was passed, calls
 * loadPage for page 1. Each answer appends its persons and, if the page was full, asks for the
 * next one, so all pages load in sequence without any scrolling. A tapped row opens that person's
 * card.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.message.openserver.ReadUsersRequest;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.galvonex.ui.common.PersonRowsAdapter;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.IntentLauncher;
import callback.ResponseCallback;
import publicaccount.PersonDetailListResponse;

/**
 * The persons who read a shared file (extra fileinfokey), opened from the file preview's read count:
 * read page by page (ReadUsersRequest); a tap opens the person's card.
 */
public class FileSharePersonActivity extends SwipeBackActivity {

    private static final int PAGE_SIZE = 20;

    /**
     * The adapter reads this list directly, so the code only appends to it and then calls
     * notifyDataSetChanged.
     */
    private final List<PersonDetail> readers = new ArrayList<>();
    private KdFileInfo file;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        file = (KdFileInfo) getIntent().getSerializableExtra("fileinfokey");
        list = findViewById(R.id.rv_contact_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new PersonRowsAdapter(readers, reader -> IntentLauncher.openUserInfo(this, reader)));
        // Without the extra, no request is sent and the list stays empty; the empty notice is
        // updated only inside a response.
        if (file != null) {
            loadPage(1);
        }
    }

    /** One page of readers; a full page asks for the next. */
    private void loadPage(final int pageIndex) {
        ReadUsersRequest request = new ReadUsersRequest();
        request.networkId = Me.get().open_eid;
        request.fileId = file.getFileId();
        request.pageIndex = pageIndex;
        request.pageSize = PAGE_SIZE;
        NetClient.send(this, request, new PersonDetailListResponse(), new ResponseCallback<PersonDetailListResponse>() {
            @Override
            public void onResponse(PersonDetailListResponse response) {
                if (response.isOk() && response.persons != null) {
                    readers.addAll(response.persons);
                    list.getAdapter().notifyDataSetChanged();
                    // A page of exactly PAGE_SIZE persons may mean more remain. For example, 45
                    // readers load as pages of 20, 20 and 5, and the short third page ends the
                    // chain. With exactly 40 readers, one extra request returns an empty page.
                    if (response.persons.size() == PAGE_SIZE) {
                        loadPage(pageIndex + 1);
                    }
                }
                // Runs after every answer, failed ones included, so the empty notice reflects what
                // has loaded so far.
                findViewById(R.id.tv_contact_list_empty).setVisibility(readers.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
