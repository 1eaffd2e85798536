/*
 * Shows a public account's groups from the local message store through a cursor loader. Meanwhile,
 * a background request fetches the account's group list from the server and bulk-inserts it into
 * the same store. The helper, built from the "ShowType" (default 3) and "PublicId" extras, serves
 * both the insert and the loader's cursor. A tap on a row opens that group's chat through the
 * helper.
 */
package com.melvenix.android.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.galvonex.im.session.GroupRowsAdapter;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.IntentLauncher;
import publicaccount.GroupListRequest;
import publicaccount.GroupListResponse;
import thread.ThreadPool;

/**
 * The conversations of a public account the user manages (ShowType 3, PublicId), titled GroupName:
 * loaded with GroupListRequest into the account's list of the local store, a tap opening the chat.
 */
public class NewMsgActivity extends SwipeBackActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Handed to the row adapter; the empty hint reads its size after each load.
     */
    private final List<Group> groups = new ArrayList<>();
    private XTMessageDataHelper helper;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_simple_list);
        initActionBar(this);
        titleBar.setTopTitle(getIntent().getStringExtra("GroupName"));
        String publicId = getIntent().getStringExtra("PublicId");
        helper = new XTMessageDataHelper(this, getIntent().getIntExtra("ShowType", 3), publicId);
        list = findViewById(R.id.rv_contact_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new GroupRowsAdapter(groups, group -> IntentLauncher.openGroupChat(this, group, helper, null, 0)));
        // The loader starts before the network fetch, so rows already in the store show without
        // waiting for the server.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        ThreadPool.getExecutor().submit(() -> {
            GroupListRequest request = new GroupListRequest();
            request.setPublicId(publicId);
            GroupListResponse response = new GroupListResponse();
            // The response is read right after this call, so the call must fill it before
            // returning; that blocking work is why it runs on a pool thread.
            NetClient.send(request, response);
            // Only an ok response is written; on failure the store keeps what it already had.
            if (response.isOk()) {
                helper.bulkInsertGroups(response.getGroups());
            }
        });
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return helper.createCursorLoader(null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        ((GroupRowsAdapter) list.getAdapter()).show(cursor);
        findViewById(R.id.tv_contact_list_empty).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * On reset the adapter drops its cursor.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((GroupRowsAdapter) list.getAdapter()).show(null);
    }
}
