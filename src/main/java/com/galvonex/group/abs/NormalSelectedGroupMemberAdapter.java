/*
 * Inflates a row for each member or reuses an old one. It ticks the row's check box from the
 * adapter's picked list and shows the member's name, or the member's id when the name is null.
 */
package com.galvonex.group.abs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * A member row to pick: its box and name.
 */
public class NormalSelectedGroupMemberAdapter extends AbsSelectGroupMemberAdapter {

    public NormalSelectedGroupMemberAdapter(Context context, List<PersonDetail> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is fully rewritten below, so no tick or name from another member stays
        // behind.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_select_group_member, parent, false);
        PersonDetail person = getItem(position);
        ((CheckBox) row.findViewById(R.id.cb_group_member)).setChecked(isSelected(person));
        ((TextView) row.findViewById(R.id.tv_group_member_name)).setText(person.name == null ? person.id : person.name);
        return row;
    }
}
