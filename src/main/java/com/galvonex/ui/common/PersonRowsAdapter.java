/*
 * Adapter that reads straight from the list passed in, so after the caller changes that list and
 * notifies, the rows show the new content. Each row is a CommonListItem whose contact holder is
 * built on the first bind and reused on later ones. Binding resets the holder and sets only the
 * name. A click passes the row's person to the listener.
 */
package com.galvonex.ui.common;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

import contact.ContactInfoHolder;

/**
 * The persons of a list (the caller refills it and notifies), one contact row each showing the
 * person's name; a tap on a row hands its person to the listener.
 */
public class PersonRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPersonClick {
        void onClick(PersonDetail person);
    }

    /**
     * Held, not copied: the caller owns and changes this list.
     */
    private final List<PersonDetail> persons;
    private final OnPersonClick listener;

    public PersonRowsAdapter(List<PersonDetail> persons, OnPersonClick listener) {
        this.persons = persons;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CommonListItem item = new CommonListItem(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PersonDetail person = persons.get(position);
        ContactInfoHolder contact = ((CommonListItem) holder.itemView).getContactInfoHolder();
        // Reset before the name is set, because a recycled row's holder was last bound to another
        // person.
        contact.reset();
        contact.setName(person.name);
        // The listener is called without a null check, so one has to be supplied.
        holder.itemView.setOnClickListener(v -> listener.onClick(person));
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }
}
