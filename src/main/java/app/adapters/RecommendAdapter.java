/*
 * Lists phone contacts (PhonePeople) as recommendation cards, each with a two-character text
 * avatar, the contact's name, a fixed string in the company-name slot and an add button. Every
 * bind hides the card parts this list does not use and disables the card itself, so only the add
 * button reacts to touch. The button's look depends on isNotConfirm: pending contacts get a flat
 * disabled label, the rest an active button that reports its row position to the
 * OnAddClickListener given through setOnAddClickListener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.melvenix.android.domain.PhonePeople;

import java.util.List;

import app.util.ResourceUtils;
import app.util.StringUtils3;

public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private List<PhonePeople> people;
    /**
     * Receives add clicks; getView's click handler calls it without a null check, so it must be
     * set before any add button can be tapped.
     */
    private OnAddClickListener listener;
    
    /**
     * Five avatar backgrounds; setAvatarText picks an index from 0 to 4 at random, so the array
     * must keep exactly five entries or the pick can run past its end.
     */
    int[] backgrounds = { R.drawable.bg_shape_createcompany_member,
            R.drawable.bg_shape_createcompany_member1,
            R.drawable.bg_shape_createcompany_memmber2,
            R.drawable.bg_shape_createcompany_memmber3,
            R.drawable.bg_shape_createcompany_memmber4, };
    
    /**
     * Shows the last two characters of the number, e.g. "5550123" gives "23"; a null, empty or
     * two-character number gives an empty avatar text.
     */
    private void setAvatarText(TextView avatarText, String phoneNumber) {
        String number = "";
        if (!StringUtils3.isEmpty(phoneNumber) && phoneNumber.length() > 2) {
            number = phoneNumber.substring(phoneNumber.length() - 2, phoneNumber.length());
        }
        
        // Math.random() lies in [0, 1), so times 5 truncated gives 0 to 4, e.g. 0.73 gives 3; the
        // colour is drawn again on every bind, so a row can change colour when rebound.
        int idx = (int) (Math.random() * 5);
        avatarText.setText(number);
        avatarText.setBackgroundResource(backgrounds[idx]);
        
    }

    public RecommendAdapter(Context context, List<PhonePeople> people) {
        this.context = context;
        this.people = people;
    }

    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public Object getItem(int position) {
        return people.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhonePeople phonePeople = people.get(position);
        RecommendViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters on the XML root are not applied to
            // the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item_new_outer_friend, null);
            holder = new RecommendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        // Each bind resets these parts, since a recycled row keeps whatever an earlier bind left
        // on it.
        holder.redPoint.setVisibility(View.INVISIBLE);
        holder.sex.setVisibility(View.GONE);
        holder.firstColumnContent.setVisibility(View.GONE);
        holder.secondColumnContent.setVisibility(View.GONE);
        holder.columnDivider.setVisibility(View.GONE);
        holder.companyIcon.setVisibility(View.GONE);
        holder.avatarImage.setVisibility(View.GONE);
        holder.avatarText.setVisibility(View.VISIBLE);
        // getNumberFixed feeds the avatar digits and is also the bottom line's fallback when the
        // name is empty.
        setAvatarText(holder.avatarText,phonePeople.getNumberFixed());
        holder.name.setText(phonePeople.getName());
        holder.card.setImageResource(R.drawable.extfriend_tips_grey);
        holder.companyName.setText(ResourceUtils.getString(R.string.user_not_use_yzj));
        holder.mainLayout.setBackgroundResource(R.drawable.common_extfriend_card_bg);
        // The card itself is made non-interactive so taps are handled only by the add button.
        holder.mainLayout.setEnabled(false);
        holder.mainLayout.setClickable(false);
        holder.mainLayout.setFocusable(false);

        // Pending contacts: disabled text with no background and right padding set to 0; the other
        // branch puts the right padding back to the left value, which recycled rows depend on.
        if (phonePeople.isNotConfirm()) {
            holder.addButton.setText(context.getString(R.string.extfriend_recommend_unconfirm));
            holder.addButton.setEnabled(false);
            holder.addButton.setClickable(false);
            holder.addButton.setFocusable(false);
            holder.addButton.setBackgroundResource(0);
            holder.addButton.setTextColor(context.getResources().getColor(R.color.fc3));
            holder.addButton.setPadding(holder.addButton.getPaddingLeft(), holder.addButton.getPaddingTop(),
                    0, holder.addButton.getPaddingBottom());
        } else {
            // Addable contacts: enabled button with background, action colour and right padding
            // equal to left padding, undoing every change the pending branch may have left on a
            // recycled row.
            holder.addButton.setText(context.getString(R.string.extfriend_recommend_add));
            holder.addButton.setEnabled(true);
            holder.addButton.setClickable(true);
            holder.addButton.setFocusable(true);
            holder.addButton.setTextColor(context.getResources().getColor(R.color.fc1));
            holder.addButton.setBackgroundResource(R.drawable.bg_btn_common);
            holder.addButton.setPadding(holder.addButton.getPaddingLeft(), holder.addButton.getPaddingTop(),
                    holder.addButton.getPaddingLeft(), holder.addButton.getPaddingBottom());
        }

        // Bottom line is the contact_friend label, a colon and the name, falling back to the
        // number when the name is empty.
        if (StringUtils3.isEmpty(phonePeople.getName())) {
            holder.bottomContent.setText(ResourceUtils.getString(R.string.contact_friend) + ":" + phonePeople.getNumberFixed());
        } else {
            holder.bottomContent.setText(ResourceUtils.getString(R.string.contact_friend) + ":" + phonePeople.getName());
        }

        // A new listener is set on each bind so the captured position always matches the item now
        // shown in this row.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick(position);
            }
        });

        return convertView;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    private class RecommendViewHolder {
        private LinearLayout mainLayout;
        private ImageView avatarImage;
        private TextView avatarText;
        private ImageView redPoint;
        private TextView name;
        private ImageView card;
        private ImageView sex;
        private TextView firstColumnContent;
        private View columnDivider;
        private TextView secondColumnContent;
        private TextView companyName;
        private ImageView companyIcon;
        private TextView addButton;
        private View deptNameLine;
        private TextView bottomTitle;
        private TextView bottomContent;

        public RecommendViewHolder(View itemView) {
            mainLayout = itemView.findViewById(R.id.lv_item_main);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            avatarText = itemView.findViewById(R.id.tv_avatar);
            redPoint = itemView.findViewById(R.id.iv_red_point);
            name = itemView.findViewById(R.id.tv_mid_1st_name);
            card = itemView.findViewById(R.id.iv_mid_1st_card);
            sex = itemView.findViewById(R.id.iv_mid_1st_sex);
            firstColumnContent = itemView.findViewById(R.id.tv_mid_sec_col_1_content);
            columnDivider = itemView.findViewById(R.id.tv_mid_sec_col_divide_line);
            secondColumnContent = itemView.findViewById(R.id.tv_mid_sec_col_2_content);
            companyName = itemView.findViewById(R.id.tv_mid_3rd_company_name);
            companyIcon = itemView.findViewById(R.id.iv_mid_3rd_company_icon);
            addButton = itemView.findViewById(R.id.item_button);
            deptNameLine = itemView.findViewById(R.id.ll_dept_name_line);
            bottomTitle = itemView.findViewById(R.id.tv_bottom_title);
            bottomContent = itemView.findViewById(R.id.tv_bottom_content);
        }
    }

    /**
     * Callback for the add button; receives the adapter position of the tapped row.
     */
    public interface OnAddClickListener {
        void onAddClick(int position);
    }
}
