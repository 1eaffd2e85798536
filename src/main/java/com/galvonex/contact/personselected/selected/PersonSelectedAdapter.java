/*
 * Binds each selected PersonDetail to a list row showing the name, the external-person tag and the
 * avatar, with an action view that removes the row. A removal deletes the item from the list
 * returned by getData and notifies RecyclerView. It then reports the new size through the optional
 * ItemCountListener, which the activity uses to update its title.
 */
package com.galvonex.contact.personselected.selected;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter;
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;
import com.galvonex.ui.common.CommonListItem;

import java.util.List;

import image.ImageLoader;
import contact.ContactInfoHolder;

public class PersonSelectedAdapter extends CommonAdapter<PersonDetail> {
    private ItemCountListener countListener;

    public PersonSelectedAdapter(Context context, List<PersonDetail> data) {
        super(context, R.layout.item_cli_contact, data);
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        super.onViewHolderCreated(holder, itemView);
        CommonListItem cli = (CommonListItem) holder.getView(R.id.item_person_selected_cli);
        cli.getContactInfoHolder().getActionView().setVisibility(View.VISIBLE);
        cli.getContactInfoHolder().setSubtitleVisibility(View.GONE);
        cli.getContactInfoHolder().setLabelVisibility(View.GONE);
        cli.getContactInfoHolder().setArrowVisibility(View.GONE);
    }

    @Override
    protected void convert(ViewHolder holder, PersonDetail person, int position) {
        CommonListItem commonListItem = (CommonListItem) holder.getView(R.id.item_person_selected_cli);
        ContactInfoHolder holder1 = commonListItem.getContactInfoHolder();
        String name = person.name;
        // An empty name, or the literal string "null", shows as a blank title.
        holder1.setTitle(TextUtils.isEmpty(name) || TextUtils.equals("null", name) ? "" : name);
        holder1.setExtPersonTagVisibility(person.isExtPerson() ? View.VISIBLE : View.GONE);
        // Asks ImageLoader for a thumbnail URL of the photo at size 180.
        holder1.setAvatarUrl(ImageLoader.getThumbnailUrl(person.photoUrl, 180));
        // The holder is stored as the tag so that one shared listener can find the row's current
        // position on a tap.
        holder1.getActionView().setTag(holder);
        holder1.getActionView().setOnClickListener(itemClickListener);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // The position is read at click time because positions shift after earlier removals. A
            // negative value (a row already leaving) or an out-of-range value is ignored.
            int suitPosition = holder.getAdapterPosition();
            if (suitPosition < 0 || suitPosition >= getData().size()) {
                return;
            }
            getData().remove(suitPosition);
            notifyItemRemoved(suitPosition);
            if (countListener != null) {
                countListener.onCountChanged(getData().size());
            }
        }
    };

    protected interface ItemCountListener {
        void onCountChanged(int total);
    }

    public void setCountListener(ItemCountListener countListener) {
        this.countListener = countListener;
    }
}
