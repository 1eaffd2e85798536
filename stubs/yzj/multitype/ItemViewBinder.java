// Stand-in for the app's fork of drakeet MultiType (package yzj.multitype; not published): the
// binder of one item type in a MultiTypeAdapter.
package yzj.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {
    MultiTypeAdapter adapter;

    @NonNull
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return b(inflater, parent);
    }

    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        a(holder, item);
    }

    /** onBindViewHolder (obfuscated name), for binders written against it */
    protected void a(@NonNull VH holder, @NonNull T item) {
        throw new IllegalStateException(getClass().getName() + " binds no item");
    }

    /** onCreateViewHolder (obfuscated name), for binders written against it */
    @NonNull
    protected VH b(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    public final MultiTypeAdapter getAdapter() {
        return adapter;
    }

    protected final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }
}
