/*
 * Renders a user's medal row. Each bind builds a new MedalRecycleAdapter from the item's medal
 * list and sets it on a RecyclerView nested in the row. It then shows the medal count and makes
 * the check area open a light app page for that user. The holder sets up the nested list's
 * horizontal layout manager once at creation, so binds only swap adapters and texts.
 */
package com.galvonex.contact.xtuserinfo.userinfoprovider;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.galvonex.ui.adapter.MedalRecycleAdapter;
import com.galvonex.web.ui.LightAppUIHelper;

import app.util.StringUtils3;

import ml.MedalItem;

import yzj.multitype.MultiTypeItemProvider;

public class XTUserInfoMedalViewProvider extends MultiTypeItemProvider<MedalItem, XTUserInfoMedalViewProvider.MedalViewHolder> {

    private Context context;
    /**
     * Holds only the adapter of the most recent bind; each bind replaces it, so with several medal
     * rows it refers to the last one bound.
     */
    private MedalRecycleAdapter adapter;

    public XTUserInfoMedalViewProvider(Context context) {
        this.context = context;
    }

    @Override
    protected void bindViewHolder(@NonNull MedalViewHolder medalViewHolder, @NonNull final MedalItem medalItem) {
        // A fresh adapter per bind keeps a recycled holder from showing another item's medals;
        // when the medal list is null, the adapter is set without medals being passed to it.
        adapter = new MedalRecycleAdapter(context);
        if (medalItem.getMedals() != null) {
            adapter.setMedals(medalItem.getMedals());
        }
        medalViewHolder.medalRecycler.setAdapter(adapter);
        // An empty count clears the text, so a recycled holder does not keep the count it
        // showed before.
        if (!StringUtils3.isEmpty(medalItem.getMedalCount())) {
            medalViewHolder.medalNumberText.setText(medalItem.getMedalCount());
        } else {
            medalViewHolder.medalNumberText.setText("");
        }
        // The listener is replaced on every bind so a recycled holder opens the page for the user
        // now shown.
        medalViewHolder.checkMedalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity on tap, so the provider must be built with an
                // Activity; for a user id of 42 the query is userId=42&source=hisAchievement.
                LightAppUIHelper.goToAppUrl((Activity) context, "10171", "userId=" + medalItem.getUserId() + "&source=hisAchievement");
            }
        });
    }

    @NonNull
    @Override
    protected MedalViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.xtuserinfo_medal_item_view, viewGroup, false);
        return new MedalViewHolder(view);
    }

    static class MedalViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout checkMedalLayout;
        private RecyclerView medalRecycler;
        private TextView medalNumberText;

        public MedalViewHolder(View itemView) {
            super(itemView);
            checkMedalLayout = itemView.findViewById(R.id.ll_check_medal);
            medalRecycler = itemView.findViewById(R.id.recycle_medal);
            // Each holder gets its own layout manager, because a RecyclerView needs its own;
            // horizontal orientation lays the medals out in one sideways-scrolling line.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            medalRecycler.setLayoutManager(linearLayoutManager);
            medalNumberText = itemView.findViewById(R.id.tv_medal_number);
        }
    }
}
