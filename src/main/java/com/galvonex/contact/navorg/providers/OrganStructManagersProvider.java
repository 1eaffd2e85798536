/*
 * Item provider that draws an OrganStructManagersItem as a row holding a horizontal RecyclerView,
 * which lists the item's managers through an OrganStructManagerAdapter. It keeps one adapter,
 * created lazily and shared by every holder it binds.
 */
package com.galvonex.contact.navorg.providers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;

import orgitems.OrganStructManagersItem;

import yzj.multitype.ItemProvider;

public class OrganStructManagersProvider extends ItemProvider<OrganStructManagersItem, OrganStructManagersProvider.ManagersViewHolder> {

    private Context context;
    OrganStructManagerAdapter adapter;
    public OrganStructManagersProvider(Context context) {
        this.context = context;
    }

    @Override
    protected void bindItem(@NonNull ManagersViewHolder holder, @NonNull OrganStructManagersItem item) {
        // The adapter is built on the first bind and then reused. Every holder gets this same
        // adapter, which shows the persons and orgs of the item bound last.
        if (adapter == null) {
            adapter = new OrganStructManagerAdapter(context);
        }
        holder.recyclerView.setAdapter(adapter);
        adapter.setData(item.getPersons(), item.getOrgInfos());
    }

    @NonNull
    @Override
    protected ManagersViewHolder createItem(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.act_organstruct_managers, parent, false);
        return new ManagersViewHolder(view);
    }

    class ManagersViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ManagersViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.mManagersRecyclerView);
            // Each inflated row gets its own horizontal layout manager once, in the holder's
            // constructor, so bindItem only has to attach the adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }
}
