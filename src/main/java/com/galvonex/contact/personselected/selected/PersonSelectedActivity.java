/*
 * Shows the people currently selected and lets the user remove them, passing the list in and out
 * through the GroupSelectCache singleton instead of the Intent. launch stores the list in the
 * cache and starts this screen for a result. setupList reads the list back and hands it to the
 * adapter, and each removal updates the title count. finish writes the adapter's list back to the
 * cache and returns RESULT_OK, so the caller reads the edited selection from the cache when the
 * result arrives.
 */
package com.galvonex.contact.personselected.selected;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.didi.drouter.annotation.Router;
import com.melvenix.android.ui.SwipeBackActivity;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

import app.util.GroupSelectCache;
import app.util.ResourceUtils;

import decoration.ItemDecorations;

@Router(uri = "gardavex://person/select/selected")
public class PersonSelectedActivity extends SwipeBackActivity {
    /**
     * Created in setupList during onCreate. finish reads its data, so finish depends on onCreate
     * having run.
     */
    private PersonSelectedAdapter adapter;

    private void setupList() {
        // The cache keeps the list the adapter edits, so a screen made anew (on rotation, say)
        // shows it again. A null value gives an empty list. The cast is unchecked.
        List<PersonDetail> selectedList = (List<PersonDetail>) GroupSelectCache.getInstance().getData();
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        adapter = new PersonSelectedAdapter(this, selectedList);

        RecyclerView personList = (RecyclerView) findViewById(R.id.act_person_selected_rv);
        personList.setLayoutManager(new LinearLayoutManager(this));
        personList.addItemDecoration(ItemDecorations.create(this, 0, 0));
        personList.setAdapter(adapter);
        adapter.setCountListener(new PersonSelectedAdapter.ItemCountListener() {
            @Override
            public void onCountChanged(int count) {
                updateTitle(count);
            }
        });
        updateTitle(adapter.getItemCount());
    }

    /**
     * The selection goes into the cache, not the Intent. The edited list comes back the same way
     * when this screen finishes.
     */
    public static void launch(Activity activity, List<PersonDetail> selectedList, int requestCode) {
        Intent intent = new Intent(activity, PersonSelectedActivity.class);
        GroupSelectCache.getInstance().setData(selectedList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the count into the title string resource. Called once at setup and again after each
     * removal.
     */
    private void updateTitle(int total) {
        titleBar.setTopTitle(ResourceUtils.getString
                (R.string.personcontact_select_common_view_title, String.valueOf(total)));
    }

    @Override
    public void finish() {
        // Back and the left title button both end here, so the result is RESULT_OK with
        // intent_is_confirm_to_end false.
        Intent intent = new Intent();
        List<PersonDetail> curSelectedList = adapter.getData();
        GroupSelectCache.getInstance().setData(curSelectedList);
        intent.putExtra("intent_is_confirm_to_end", false);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_selected);
        initActionBar(this);
        titleBar.getTopLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left title button acts like the back key, which leads to finish and so
                // returns the edited list.
                onBackPressed();
            }
        });
        setupList();
    }
}
