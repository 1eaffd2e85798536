/*
 * Manages the horizontal quick-entry strip above the assistant's bottom area. It builds the
 * RecyclerView and its QuickEntryAdapter once in the constructor, so the adapter exists for every
 * later call. AssistantView calls setInputMode when it switches layouts, setEntries for each
 * appended message, and addCustomerServiceEntry for jumps. Item clicks go to the AssistantCallback
 * passed in.
 */
package com.galvonex.assistant.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.assistant.adapter.QuickEntryAdapter;
import com.galvonex.assistant.net.model.CardClickTextBean;
import com.galvonex.assistant.net.model.SVoiceModel;

import java.util.List;

import app.util.ResourceUtils;
import callback.AssistantCallback;

class QuickEntryController {

    private AssistantActivity activity;
    private View entryView;
    private QuickEntryAdapter adapter;
    private AssistantCallback listener;

    QuickEntryController(AssistantActivity activity, AssistantCallback listener) {
        this.activity = activity;
        this.listener = listener;

        initViews();
    }

    private void initViews() {
        entryView = activity.findViewById(R.id.rl_quick_entry);
        RecyclerView quickEntryRecycler = activity.findViewById(R.id.quickEntryRV);
        LinearLayoutManager quickLayoutManager = new LinearLayoutManager(activity);
        quickLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        quickEntryRecycler.setLayoutManager(quickLayoutManager);
        adapter = new QuickEntryAdapter(listener);
        quickEntryRecycler.setAdapter(adapter);
    }

    /**
     * Input mode anchors the strip above the bottom bar, and voice mode aligns it with the top of
     * the voice bottom layout. The opposite rule is removed first so the two rules never apply
     * together, and setLayoutParams applies the change.
     */
    void setInputMode(boolean isInput) {

        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) entryView
                .getLayoutParams();
        if (isInput) {
            layout.removeRule(RelativeLayout.ALIGN_TOP);
            layout.addRule(RelativeLayout.ABOVE, R.id.rl_bottom_bar);
        } else {
            layout.removeRule(RelativeLayout.ABOVE);
            layout.addRule(RelativeLayout.ALIGN_TOP,
                    R.id.act_assistant_rl_bottom);
        }
        entryView.setLayoutParams(layout);
    }

    /**
     * An empty title falls back to a string resource and an empty image to a default logo code.
     * The URL is kept as given. The entry is added to the current data rather than replacing it.
     */
    void addCustomerServiceEntry(String recommendImage, String recommendTitle, String recommendUrl) {
        CardClickTextBean jump = new CardClickTextBean();

        jump.setText(TextUtils.isEmpty(recommendTitle) ? ResourceUtils.getString(R.string.tip_call_customer_service) : recommendTitle);
        jump.setLogo(TextUtils.isEmpty(recommendImage) ? "defaultKeFuIconCode" : recommendImage);
        jump.setUrl(recommendUrl);

        adapter.addEntry(jump);
    }

    /**
     * Replaces the data, then shows the strip only if the adapter has items. INVISIBLE rather than
     * GONE keeps the strip's layout space.
     */
    void setEntries(List<CardClickTextBean> quickEntries, SVoiceModel model) {
        adapter.setData(quickEntries, model);
        entryView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
