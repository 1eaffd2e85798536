/*
 * Renders recommended partners as list rows with avatar, name, badges, department, job, company, a
 * bottom message line and one action button whose look and handler depend on the recommendation's
 * numeric status. Rows are recycled through a view holder, so getView resets the views it touches
 * for each position. Button taps call back into a RecommendActionListener with the row position,
 * via bindAddButton for add and an inline handler for accept. setListener must be called before
 * any tap, since the listener field starts null. Contact-book recommendations take a separate
 * branch from message recommendations, which also compare against the current user's ids from Me.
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
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.domain.RecommendPartnerInfo;
import com.galvonex.utils.ViewVisibilityUtil;

import java.util.List;

import app.util.ResourceUtils;
import app.util.StringUtils3;
import app.util.UrlUtils2;
import image.ImageLoader;

public class RecommendFriendAdapter extends BaseAdapter {
    private Context context;
    private List<RecommendPartnerInfo> recommendations;
    /**
     * Set only through setListener; the click handlers read it at tap time, not at bind time, so a
     * later setListener also reaches rows already bound.
     */
    private RecommendActionListener listener;

    /**
     * The list is kept by reference, so changes the caller makes to it show after
     * notifyDataSetChanged; getCount needs it non-null.
     */
    public RecommendFriendAdapter(Context context, List<RecommendPartnerInfo> recommendations){
        this.context = context;
        this.recommendations = recommendations;
    }

    @Override
    public int getCount() {
        return recommendations.size();
    }

    @Override
    public Object getItem(int i) {
        return recommendations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        RecommendViewHolder viewHolder = null;

        final RecommendPartnerInfo recommendation = recommendations.get(position);
        if (view == null){
            // Inflated without a parent, so the item root's layout attributes are not resolved
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.recommend_item_new_outer_friend, null);
            viewHolder = new RecommendViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RecommendViewHolder) view.getTag();
        }

        String photoUrl = UrlUtils2.getFullUrl(recommendation.getPhotoUrl());
        ImageLoader.loadAvatar(context, photoUrl, viewHolder.avatarView, R.drawable.common_img_people);
        // Status 6 selects the first card label; any other status gets the grey one.
        viewHolder.cardIcon.setImageResource(recommendation.getStatus() == 6 ? R.drawable.contact_tip_wai_label : R.drawable.extfriend_tips_grey);
        ViewVisibilityUtil.setTextOrHide(recommendation.getDepartment(), viewHolder.deptView);
        ViewVisibilityUtil.setTextOrHide(recommendation.getJobTitle(), viewHolder.jobView);

        //部门和职位都有内容时，显示分隔线
        if (recommendation.getJobTitle() == null || StringUtils3.isEmpty(recommendation.getJobTitle()) || recommendation.getDepartment() == null || StringUtils3.isEmpty(recommendation.getDepartment())) {
            // Reached when the job or the department is null or empty; the divider shows only when
            // both have text, so a department with a null job hides it.
            viewHolder.dividerLine.setVisibility(View.GONE);
        } else {
            viewHolder.dividerLine.setVisibility(View.VISIBLE);
        }

        final String companyName = recommendation.getCompanyName();
        // The company line is always made visible; it shows the company name unless that name is
        // empty or equals the unset string resource, in which case the not-joined text replaces
        // it.
        ViewVisibilityUtil.setTextIfVisible(true,
                !StringUtils3.isEmpty(companyName) && !ResourceUtils.getString(R.string.extfriend_recommend_unsetting).equals(companyName)
                        ? companyName
                        : ResourceUtils.getString(R.string.not_join_team), viewHolder.companyNameView);
        // The verified mark needs both the auth flag and a non-empty company name; an authorised
        // recommendation with no company name hides it.
        ViewVisibilityUtil.setImageOrHide(recommendation.isAuth() && !StringUtils3.isEmpty(companyName), R.drawable.authentication_tip_mark, viewHolder.companyIcon);

        // Null or empty gender hides the icon; MALE and FEMALE pick their icons and SECRECY hides
        // it.
        if (recommendation.getGender() == null || StringUtils3.isEmpty(recommendation.getGender())) {
            viewHolder.sexIcon.setVisibility(View.GONE);
        } else {
            final String gender = recommendation.getGender();
            switch (gender) {
                case "MALE":
                    ViewVisibilityUtil.setImageOrHide(true, R.drawable.profile_tip_male, viewHolder.sexIcon);
                    break;
                case "FEMALE":
                    ViewVisibilityUtil.setImageOrHide(true, R.drawable.profile_tip_female, viewHolder.sexIcon);
                    break;
                case "SECRECY":
                    viewHolder.sexIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // 推荐通讯录好友
        if (recommendation.isRecommendContact()) {
            // Contact-book recommendations never show the red dot or the gender icon, and the
            // bottom line shows the contact label, a colon and the name.
            viewHolder.redPointView.setVisibility(View.INVISIBLE);
            viewHolder.sexIcon.setVisibility(View.GONE);
            ViewVisibilityUtil.setTextOrHide(null, viewHolder.bottomTitleView);
            ViewVisibilityUtil.setTextOrHide(ResourceUtils.getString(R.string.contact_friend) + ": " + recommendation.getName(), viewHolder.bottomContentView);
            // In this branch status 1 shows the unconfirmed label and status 6 the already-added
            // label, both as plain disabled text; any other status gets the add button.
            if (recommendation.getStatus() == 1) {
                // 已发出
                viewHolder.actionButton.setText(ResourceUtils.getString(R.string.extfriend_recommend_unconfirm));
                viewHolder.actionButton.setEnabled(false);
                viewHolder.actionButton.setClickable(false);
                viewHolder.actionButton.setFocusable(false);
                viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.fc3_50));
                viewHolder.actionButton.setBackgroundResource(0);
                // The right padding is set to zero for plain labels with no background, while
                // enabled buttons mirror the left padding on the right; a left padding of 12 gives
                // 0 here but 12 in bindAddButton.
                viewHolder.actionButton.setPadding(viewHolder.actionButton.getPaddingLeft(), viewHolder.actionButton.getPaddingTop(), 0, viewHolder.actionButton.getPaddingBottom());
            } else if (recommendation.getStatus() == 6) {
                // 已添加
                viewHolder.actionButton.setText(ResourceUtils.getString(R.string.already_add));
                viewHolder.actionButton.setEnabled(false);
                viewHolder.actionButton.setClickable(false);
                viewHolder.actionButton.setFocusable(false);
                viewHolder.actionButton.setBackgroundResource(0);
                viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.fc3));
                viewHolder.actionButton.setPadding(viewHolder.actionButton.getPaddingLeft(), viewHolder.actionButton.getPaddingTop(), 0, viewHolder.actionButton.getPaddingBottom());
            } else {
                // 未添加
                bindAddButton(position, viewHolder);
            }
        } else {
            // 未读小红点
            if (recommendation.isRead() || (!recommendation.isRead() && Me.get().getUserId().equals(recommendation.getFromUserId()))) {
                // Reached when the recommendation is read or was sent by the current user; only an
                // unread one from someone else shows the dot.
                viewHolder.redPointView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.redPointView.setVisibility(View.VISIBLE);
            }
            // 推荐消息段
            String msg = "";
            // A non-empty message is prefixed with the me or other string depending on who sent
            // it, then ": " and the message; the bottom title is hidden in both cases.
            if (recommendation.getMsg() != null && !StringUtils3.isEmpty(recommendation.getMsg())) {
                if (Me.get().getUserId().equals(recommendation.getFromUserId())) {
                    msg = ResourceUtils.getString(R.string.me);
                    ViewVisibilityUtil.setTextOrHide(null, viewHolder.bottomTitleView);
                } else {
                    msg = ResourceUtils.getString(R.string.other);
                    ViewVisibilityUtil.setTextOrHide(null, viewHolder.bottomTitleView);
                }
                msg += ": " + recommendation.getMsg();
                ViewVisibilityUtil.setTextOrHide(msg, viewHolder.bottomContentView);
            } else {
                // With no message the content becomes a single space, because a null message adds
                // an empty string.
                msg = " " + (recommendation.getMsg() == null ? "" : recommendation.getMsg());
                ViewVisibilityUtil.setTextOrHide(msg, viewHolder.bottomContentView);
            }
            // Each status case below may overwrite the bottom content set above; within a case the
            // later call wins.
            switch (recommendation.getStatus()) {
                case 0:
                    bindAddButton(position, viewHolder);
                    // Status 0 with no message replaces the content with the contact label and the
                    // name.
                    if (recommendation.getMsg() == null || StringUtils3.isEmpty(recommendation.getMsg())) {
                        ViewVisibilityUtil.setTextOrHide(null, viewHolder.bottomTitleView);
                        ViewVisibilityUtil.setTextOrHide(ResourceUtils.getString(R.string.contact_friend) + ": " + recommendation.getName(), viewHolder.bottomContentView);
                    }
                    break;
                case 1:
                    // 已发出
                    bindAddButton(position, viewHolder);
                    // For a sent recommendation, an empty ext id first shows the contact label,
                    // and if the current user sent it the already-sent text then replaces that.
                    if (recommendation.getExtId() == null || StringUtils3.isEmpty(recommendation.getExtId())) {
                        ViewVisibilityUtil.setTextOrHide(null, viewHolder.bottomTitleView);
                        ViewVisibilityUtil.setTextOrHide(ResourceUtils.getString(R.string.contact_friend) + ": " + recommendation.getName(), viewHolder.bottomContentView);
                    }
                    // 区分发出的推荐消息
                    if (Me.get().getUserId().equals(recommendation.getFromUserId())) {
                        ViewVisibilityUtil.setTextOrHide(null, viewHolder.bottomTitleView);
                        ViewVisibilityUtil.setTextOrHide(ResourceUtils.getString(R.string.new_outer_friend_list_add_already_send), viewHolder.bottomContentView);
                    }
                    break;
                // Status 2 is the only case offering accept; it is styled like the add button but
                // with its own colour and background, and reports taps through onAcceptClick.
                case 2:
                    // 待接受
                    viewHolder.actionButton.setText(ResourceUtils.getString(R.string.accept));
                    viewHolder.actionButton.setEnabled(true);
                    viewHolder.actionButton.setClickable(true);
                    viewHolder.actionButton.setFocusable(true);
                    viewHolder.actionButton.setPadding(viewHolder.actionButton.getPaddingLeft(), viewHolder.actionButton.getPaddingTop(), viewHolder.actionButton.getPaddingLeft(), viewHolder.actionButton.getPaddingBottom());
                    viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.fc6));
                    viewHolder.actionButton.setBackgroundResource(R.drawable.bg_male_btn);
                    viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAcceptClick(position);
                        }
                    });
                    break;
                case 6:
                    // 已添加
                    viewHolder.actionButton.setText(ResourceUtils.getString(R.string.already_add));
                    viewHolder.actionButton.setEnabled(false);
                    viewHolder.actionButton.setClickable(false);
                    viewHolder.actionButton.setFocusable(false);
                    viewHolder.actionButton.setBackgroundResource(0);
                    viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.fc3));
                    viewHolder.actionButton.setPadding(viewHolder.actionButton.getPaddingLeft(), viewHolder.actionButton.getPaddingTop(), 0, viewHolder.actionButton.getPaddingBottom());
                    // Only when the recommendation's ext id matches the current user's does the
                    // accepted text replace the bottom content.
                    if (Me.get().getExtId().equals(recommendation.getExtId())) {
                        ViewVisibilityUtil.setTextOrHide(null, viewHolder.bottomTitleView);
                        ViewVisibilityUtil.setTextOrHide(ResourceUtils.getString(R.string.new_outer_friend_list_accept), viewHolder.bottomContentView);
                    }
                    break;
                // Compares the invited ext id with the current user's: a match shows a disabled
                // rejected label, otherwise the add button returns and the bottom line shows the
                // rejected text.
                case 4:
                    // 已拒绝
                    if (Me.get().getExtId().equals(recommendation.getInvitedExtId())) {
                        // 接受拒绝操作的人为自己
                        viewHolder.actionButton.setText(ResourceUtils.getString(R.string.already_reject));
                        viewHolder.actionButton.setEnabled(false);
                        viewHolder.actionButton.setClickable(false);
                        viewHolder.actionButton.setFocusable(false);
                        viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.fc3_50));
                        viewHolder.actionButton.setBackgroundResource(0);
                        viewHolder.actionButton.setPadding(viewHolder.actionButton.getPaddingLeft(), viewHolder.actionButton.getPaddingTop(), 0, viewHolder.actionButton.getPaddingBottom());
                    } else {
                        // 接受拒绝操作的人为对方
                        bindAddButton(position, viewHolder);
                        ViewVisibilityUtil.setTextOrHide(null, viewHolder.bottomTitleView);
                        ViewVisibilityUtil.setTextOrHide(ResourceUtils.getString(R.string.new_outer_friend_list_reject), viewHolder.bottomContentView);
                    }
                    break;
                default:
                    break;
            }
        }
        // The name is set last, after every branch, and its view is always made visible.
        ViewVisibilityUtil.setTextIfVisible(true, StringUtils3.isEmpty(recommendation.getName()) ? recommendation.getName() : recommendation.getName(),viewHolder.nameView);
        return view;
    }

    /**
     * Turns the action button into the enabled add button wired to onAddClick for this position;
     * it rewrites text, enabled state, colour, background, padding and listener so none of a
     * recycled row's button state remains.
     */
    private void bindAddButton(int position, RecommendViewHolder viewHolder){
        viewHolder.actionButton.setText(ResourceUtils.getString(R.string.extfriend_recommend_add));
        viewHolder.actionButton.setEnabled(true);
        viewHolder.actionButton.setClickable(true);
        viewHolder.actionButton.setFocusable(true);
        viewHolder.actionButton.setTextColor(context.getResources().getColor(R.color.fc1));
        viewHolder.actionButton.setBackgroundResource(R.drawable.bg_btn_common);
        // Right padding copies the left padding so the button background gets even insets on both
        // sides.
        viewHolder.actionButton.setPadding(viewHolder.actionButton.getPaddingLeft(),viewHolder.actionButton.getPaddingTop(),viewHolder.actionButton.getPaddingLeft(),viewHolder.actionButton.getPaddingBottom());
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick(position);
            }
        });
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused for every
     * later bind of the same row view.
     */
    private class RecommendViewHolder {

        private LinearLayout mainLayout;

        //头像
        private  ImageView avatarView;

        //未读小红点
        private ImageView redPointView;

        //姓名
        private TextView nameView;

        //是否信任名片
        private ImageView cardIcon;

        //性别
        private ImageView sexIcon;

        //部门
        private TextView deptView;

        //部门与职位间的分隔线
        private View dividerLine;

        //职位名称
        private TextView jobView;

        //公司名称
        private TextView companyNameView;

        //公司认证小标签
        private ImageView companyIcon;

        //操作按钮
        private TextView actionButton;

        //部门行
        private View deptLine;

        //底部左边标题
        private TextView bottomTitleView;

        //底部右边内容
        private TextView bottomContentView;

        public RecommendViewHolder(View view) {
            mainLayout = (LinearLayout) view.findViewById(R.id.lv_item_main);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            redPointView = (ImageView) view.findViewById(R.id.iv_red_point);
            nameView = (TextView) view.findViewById(R.id.tv_mid_1st_name);
            cardIcon = (ImageView) view.findViewById(R.id.iv_mid_1st_card);
            sexIcon = (ImageView) view.findViewById(R.id.iv_mid_1st_sex);
            deptView = (TextView) view.findViewById(R.id.tv_mid_sec_col_1_content);
            dividerLine = view.findViewById(R.id.tv_mid_sec_col_divide_line);
            jobView = (TextView) view.findViewById(R.id.tv_mid_sec_col_2_content);
            companyNameView = (TextView) view.findViewById(R.id.tv_mid_3rd_company_name);
            companyIcon = (ImageView) view.findViewById(R.id.iv_mid_3rd_company_icon);
            actionButton = (TextView) view.findViewById(R.id.item_button);
            deptLine = view.findViewById(R.id.ll_dept_name_line);
            bottomTitleView = (TextView) view.findViewById(R.id.tv_bottom_title);
            bottomContentView = (TextView) view.findViewById(R.id.tv_bottom_content);
        }
    }


    public void setListener(RecommendActionListener listener){
        this.listener = listener;
    }

    /**
     * Both callbacks receive the adapter position, so the caller maps it back to the
     * recommendation through getItem or its own list.
     */
    public interface RecommendActionListener{
        void onAddClick(int position);
        void onAcceptClick(int position);
    }
}
