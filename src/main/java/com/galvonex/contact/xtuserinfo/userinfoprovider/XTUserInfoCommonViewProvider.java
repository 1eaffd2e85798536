/*
 * Binds ContactItem rows of the profile list and routes each tap by the item's CommonItemType.
 * Binding sets text, color, icon, arrow and dividers from the item and attaches a click handler
 * only to clickable items. onItemClick dials a plain phone number itself and hands every other
 * action to the CommonItemListener set by the page; with no listener those taps do nothing.
 */
package com.galvonex.contact.xtuserinfo.userinfoprovider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;

import ml.ContactItem;
import phone.PhoneCaller;
import yzj.multitype.MultiTypeItemProvider;

/**
 * The profile's plain rows (ContactItem): a title and content, and what a tap does by the row's
 * item type: a phone is called (a masked one is first asked for), a section toggle folds or opens
 * its section, the remark row opens the remark editor, the others go to the listener.
 */
public class XTUserInfoCommonViewProvider extends MultiTypeItemProvider<ContactItem, XTUserInfoCommonViewProvider.CommonViewHolder> {

    /** What a tap on a row does. */
    public enum CommonItemType {
        /**
         * Rows of this type ignore taps even when clickable.
         */
        None,
        /**
         * The row content is the number to dial, or a masked one.
         */
        Phone,
        LoginContact,
        OtherContact,
        CustomContact,
        Remark,
        AddMember,
        ColleagueCircle,
        CrmCompany,
        CardPic,
    }

    /**
     * Set by the page that holds the list, which carries out each action.
     */
    public interface CommonItemListener {
        /** A masked colleague phone: ask for the number, then call it when makePhoneCall. */
        void onColleaguePhoneClick(boolean makePhoneCall);

        void onCommonItemToggle(CommonItemType itemType);

        void onCommonItemClick(CommonItemType itemType);

        void onAddMember();

        void onEditRemark();
    }

    private final Context context;
    private CommonItemListener listener;

    public XTUserInfoCommonViewProvider(Context context) {
        this.context = context;
    }

    public void setListener(CommonItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected CommonViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CommonViewHolder(inflater.inflate(R.layout.xtuserinfo_common_item_view, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull CommonViewHolder holder, @NonNull final ContactItem item) {
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        // getContentColor holds a color resource id; 0 means unset and falls back to fc1.
        holder.content.setTextColor(ContextCompat.getColor(context,
                item.getContentColor() != 0 ? item.getContentColor() : R.color.fc1));
        // The icon shows when either a drawable or a resource is given; the drawable wins when
        // both are.
        holder.icon.setVisibility(item.getIcon() != null || item.getIconRes() != 0 ? View.VISIBLE : View.GONE);
        if (item.getIcon() != null) {
            holder.icon.setImageDrawable(item.getIcon());
        } else if (item.getIconRes() != 0) {
            holder.icon.setImageResource(item.getIconRes());
        }
        holder.arrow.setVisibility(item.isArrowVisible() ? View.VISIBLE : View.GONE);
        holder.topDivider.setVisibility(item.isTopDividerVisible() ? View.VISIBLE : View.GONE);
        holder.bottomLine.setVisibility(item.isBottomDividerVisible() ? View.VISIBLE : View.GONE);
        // Non-clickable rows get a null listener, which also drops the one a recycled holder may
        // still carry from an earlier item.
        holder.row.setOnClickListener(item.isClickable() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        } : null);
    }

    private void onItemClick(ContactItem item) {
        switch (item.getItemType()) {
            case Phone:
                String phone = item.getContent();
                // Content with four asterisks counts as masked: the listener fetches the real
                // number, and true asks it to call once known; "13****45" goes to the listener,
                // "1234" is dialled at once.
                if (phone != null && phone.contains("****")) {
                    if (listener != null) {
                        listener.onColleaguePhoneClick(true);
                    }
                } else {
                    PhoneCaller.dial(context, phone);
                }
                break;
            // The three contact-section headers fold or open their section.
            case LoginContact:
            case OtherContact:
            case CustomContact:
                if (listener != null) {
                    listener.onCommonItemToggle(item.getItemType());
                }
                break;
            case Remark:
                if (listener != null) {
                    listener.onEditRemark();
                }
                break;
            case AddMember:
                if (listener != null) {
                    listener.onAddMember();
                }
                break;
            case None:
                break;
            // The remaining types, ColleagueCircle, CrmCompany and CardPic, go to the generic
            // click.
            default:
                if (listener != null) {
                    listener.onCommonItemClick(item.getItemType());
                }
                break;
        }
    }

    static class CommonViewHolder extends RecyclerView.ViewHolder {
        final View topDivider;
        final View row;
        final TextView title;
        final TextView content;
        final ImageView icon;
        final ImageView arrow;
        final View bottomLine;

        CommonViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            topDivider = itemView.findViewById(R.id.v_common_top_divider);
            row = itemView.findViewById(R.id.ll_common_item);
            title = itemView.findViewById(R.id.tv_common_title);
            content = itemView.findViewById(R.id.tv_common_content);
            icon = itemView.findViewById(R.id.iv_common_icon);
            arrow = itemView.findViewById(R.id.iv_common_arrow);
            bottomLine = itemView.findViewById(R.id.v_common_bottom_line);
        }
    }
}
