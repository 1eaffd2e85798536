/*
 * Shows each entry of the medal list as a 36 dp square ImageView. The entry's icon URL is loaded
 * through ImageLoader, and its name becomes the content description used by accessibility
 * services. setMedals copies the given list and redraws every item at once.
 */
package com.galvonex.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import entity.Colleague;
import image.ImageLoader;

/**
 * The row of a person's medal icons on the profile.
 */
public class MedalRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Colleague> medals = new ArrayList<>();

    public MedalRecycleAdapter(Context context) {
        this.context = context;
    }

    public void setMedals(List<Colleague> medals) {
        this.medals.clear();
        // addAll throws on null, so a caller clears the row by passing an empty list.
        this.medals.addAll(medals);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 36 dp converted to pixels; density 2.0 gives 72 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                context.getResources().getDisplayMetrics());
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(icon) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Colleague medal = medals.get(position);
        holder.itemView.setContentDescription(medal.getName());
        ImageLoader.loadImage(context, medal.getIconUrl(), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }
}
