/*
 * Binds SectionTitleItem rows of a multitype RecyclerView list to a TextView built in code, with
 * no layout file: the holder is created once per view, and each bind only sets the title text.
 */
package viewproviders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import viewitems.SectionTitleItem;
import yzj.multitype.ItemViewBinder;

/**
 * Draws a section title row of the org search list.
 */
public class DefaultOperation extends ItemViewBinder<SectionTitleItem, DefaultOperation.TitleHolder> {

    @NonNull
    @Override
    protected TitleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // RecyclerView.LayoutParams, since the view becomes a row of the list: full width, as tall
        // as its text.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TitleHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull TitleHolder holder, @NonNull SectionTitleItem item) {
        ((TextView) holder.itemView).setText(item.getTitle());
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(TextView view) {
            super(view);
        }
    }
}
