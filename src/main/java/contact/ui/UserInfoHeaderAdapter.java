/*
 * Binds a contact's profile header row in a multi-type RecyclerView list: avatar with badge, name,
 * gender, job title, follow and friend-tip icons, online indicator and work status. The host must
 * call setContext with an Activity and setListener before the list creates rows, because both
 * fields are used without null checks. onCreateViewHolder inflates the row, hands it to the
 * listener and caches its subviews in HeaderViewHolder. onBindViewHolder then fills those views
 * from a ContactUserItem and wires two clicks: the follow icon reports the follow status to the
 * listener, and the background avatar opens a full-screen image preview.
 */
package contact.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.attosoft.imagechoose.compat.ImageDownloader;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.view.BadgeView;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.utils.LoginContactUtils;
import com.galvonex.utils.BadgeUtils;
import com.galvonex.utils.EmojiUtils;

import java.util.ArrayList;

import image.ImageLoader;

import ml.ContactUserItem;

import ru.truba.touchgallery.bean.Picture;

import common.DensityUtils;
import app.util.StringUtils3;
import app.util.UrlUtils2;

import config.AppContextHolder;

import yzj.multitype.ItemViewBinder;

public class UserInfoHeaderAdapter extends ItemViewBinder<ContactUserItem, UserInfoHeaderAdapter.HeaderViewHolder> {

    private Context context;
    /**
     * Created once, on the first bind whose item has a PersonDetail, and anchored to that holder's
     * portrait view; later binds reuse the same instance and only rebind badge data onto it.
     */
    public BadgeView badgeView;
    /**
     * Called from onCreateViewHolder and from the follow icon's click handler, so it must be set
     * before the list creates its first row.
     */
    private HeaderActionListener listener;

    @Override
    protected void onBindViewHolder(@NonNull HeaderViewHolder holder, @NonNull final ContactUserItem item) {
        // Extra friends get only the tip icon; the follow icon, tip URL and online indicator are
        // handled only in the else branch.
        if (item.isExtraFriend()) {
            holder.friendTipIcon.setVisibility(View.VISIBLE);
            holder.buluoFriendshipIcon.setVisibility(View.GONE);
        } else {
            holder.buluoFriendshipIcon.setVisibility(View.VISIBLE);
            holder.friendTipIcon.setVisibility(View.GONE);
            // The tip icon is shown for a regular contact only when the item carries a tip image
            // URL, loaded with 12dp rounded corners.
            if (!TextUtils.isEmpty(item.getFriendTipUrl())) {
                holder.friendTipIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadCornerImage(context, item.getFriendTipUrl(), holder.friendTipIcon, 0, DensityUtils.dip2px(context, 12f));
            }
            // Runs after the follow icon was made visible above, so a follow status other than 0,
            // 1 or 2 leaves it visible.
            updateFollowIcon(holder, item.getFollowStatus());

            PersonDetail detail = item.getPersonDetail();
            if (detail != null) {
                // A positive deviceOnline both shows the icon and indexes onlineIconResIds, so it
                // must be a valid index into that array.
                holder.onlineIcon.setVisibility(detail.deviceOnline > 0 ? View.VISIBLE : View.GONE);
                if (detail.deviceOnline > 0) {
                    holder.onlineIcon.setImageResource(LoginContactUtils.onlineIconResIds[detail.deviceOnline]);
                }

            }
        }
        // Runs for both branches, so every bound row gets its avatar reloaded.
        bindAvatar(item.getPersonDetail(), item.getPhotoUrl(), item.getAvatarText(), holder);
        // An empty name leaves the text the holder already had rather than clearing it.
        if (!StringUtils3.isEmpty(item.getName())) {
            holder.nameText.setText(item.getName());
        }
        updateGenderIcon(item.getGender(), holder);
        // Click listeners are set again on every bind, so each handler captures the item currently
        // shown by this holder.
        holder.buluoFriendshipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFollowClick(item.getFollowStatus());
            }
        });
        holder.portraitBgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeaderController.Header header = item.getPersonDetail();
                if (header == null || StringUtils3.isEmpty(header.photoUrl)) {
                    // With no PersonDetail or no photo URL, the preview gets the bundled
                    // placeholder drawable as a DRAWABLE-scheme URI built from its resource id.
                    openImagePreview(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.common_img_people)));
                } else {
                    openImagePreview(UrlUtils2.getOriginalAvatarUrl(header.photoUrl));
                }
            }
        });

        if (item.getPersonDetail() != null && !StringUtils3.isEmpty(item.getPersonDetail().jobTitle)) {
            holder.jobTitleText.setVisibility(View.VISIBLE);
            holder.jobTitleText.setText(item.getPersonDetail().jobTitle);
        } else {
            holder.jobTitleText.setVisibility(View.GONE);
        }
        // Hidden first so a recycled holder never keeps the previous contact's status; it becomes
        // visible only when the status text is non-empty, the emoji is non-empty and the emoji
        // maps to a non-negative resource id.
        holder.statusRootLayout.setVisibility(View.GONE);
        if (item.getPersonDetail() != null && !TextUtils.isEmpty(item.getPersonDetail().workStatusJson)) {
            StatusInfo statusInfo = StatusInfo.Companion.fromJson2(item.getPersonDetail().workStatusJson);
            if (!TextUtils.isEmpty(statusInfo.getStatus())) {
                holder.statusRootLayout.setVisibility(View.VISIBLE);
                holder.statusText.setText(statusInfo.getStatus());
                holder.statusIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(statusInfo.getEmoji())) {
                    Integer lv = EmojiUtils.statusEmojiMap.get(statusInfo.getEmoji());
                    if (lv != null && lv >= 0) {
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.statusIcon.setBackgroundResource(lv);
                    } else {
                        holder.statusRootLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.statusRootLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @NonNull
    @Override
    protected HeaderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.xt_user_info_header, parent, false);
        // The listener receives each row's view right after inflation, before any item has been
        // bound to it.
        listener.onAvatarClick(view);
        return new HeaderViewHolder(view);
    }

    /**
     * 0 hides the icon and 1 and 2 select its two backgrounds; any other value changes neither
     * visibility nor background.
     */
    private void updateFollowIcon(@NonNull HeaderViewHolder holder, int userFollow) {
        switch (userFollow) {
            case 0:
                holder.buluoFriendshipIcon.setVisibility(View.GONE);
                break;
            case 1:
                holder.buluoFriendshipIcon.setVisibility(View.VISIBLE);
                holder.buluoFriendshipIcon.setBackgroundResource(R.drawable.profile_tip_follow_normal);
                break;
            case 2:
                holder.buluoFriendshipIcon.setVisibility(View.VISIBLE);
                holder.buluoFriendshipIcon.setBackgroundResource(R.drawable.profile_tip_follow_press);
                break;
            default:
                break;
        }
    }

    // 1: male, 2: female, 0: icon hidden
    private void updateGenderIcon(int sex, HeaderViewHolder holder) {
        switch (sex) {
            // Any value other than 0, 1 or 2 leaves the icon exactly as the previous bind on this
            // holder set it.
            case 0:
                holder.genderIcon.setVisibility(View.GONE);
                holder.genderIcon.setBackgroundResource(R.drawable.profile_tip_male);
                break;
            case 1:
                holder.genderIcon.setVisibility(View.VISIBLE);
                holder.genderIcon.setBackgroundResource(R.drawable.profile_tip_male);
                break;
            case 2:
                holder.genderIcon.setVisibility(View.VISIBLE);
                holder.genderIcon.setBackgroundResource(R.drawable.profile_tip_female);
                break;
            default:
                break;
        }
    }


    /**
     * Any exception from badge binding or image loading is printed and swallowed; the background
     * portrait is then not made visible, since that step comes last.
     */
    private void bindAvatar(PersonDetail detail, String photoUrl, String name, HeaderViewHolder holder) {
        try {
            if (detail != null) {
                if (badgeView == null) {
                    badgeView = new BadgeView(context, holder.portraitIcon);
                }
                BadgeUtils.bindPersonBadge(badgeView, detail);
            }
            // The converted URL is loaded into both the foreground and the background portrait,
            // with the same placeholder and the name as fallback text.
            photoUrl = UrlUtils2.getAvatarUrl(photoUrl);
            ImageLoader.loadAvatar(AppContextHolder.getContext(), photoUrl, holder.portraitIcon,
                    R.drawable.common_img_people, false , name, 12, 20, 35);
            ImageLoader.loadAvatar(AppContextHolder.getContext(), photoUrl, holder.portraitBgIcon,
                    R.drawable.common_img_people, false , name, 12, 20, 35);
            holder.portraitBgIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps one URL in a single-item picture list; context must be an Activity, or the casts below
     * throw ClassCastException.
     */
    private void openImagePreview(String photoUrl) {
        ArrayList<Picture> mPictures = new ArrayList<>(1);
        Picture picture = new Picture();
        picture.original_pic = photoUrl;
        picture.contentType = "image/jpg";
        mPictures.add(picture);
        Intent intent = new Intent(context, MultiImagesFrameActivity.class);
        // Position 0 selects the only picture in the list.
        intent.putExtra("click_positon", 0);
        intent.putExtra("pictures", mPictures);
        intent.putExtra("extra_buttons", false);
        intent.putExtra("extra_index", false);
        intent.putExtra("intent_is_from_userinfo", true);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.head_in, -1);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(HeaderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each subview once per inflated row, so binding only touches cached references.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutSexBg;
        ImageView friendTipIcon;
        ImageView buluoFriendshipIcon;
        ImageView portraitIcon;
        ImageView portraitBgIcon;
        TextView nameText;
        ImageView genderIcon;
        TextView jobTitleText;
        LinearLayout statusRootLayout;
        ImageView statusIcon;
        TextView statusText;
        ImageView onlineIcon;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            layoutSexBg = itemView.findViewById(R.id.user_layout_sexbg);
            friendTipIcon = itemView.findViewById(R.id.iv_extra_friend_tip);
            buluoFriendshipIcon = itemView.findViewById(R.id.iv_buluo_friendship);
            portraitIcon = itemView.findViewById(R.id.user_portrait_icon);
            portraitBgIcon = itemView.findViewById(R.id.user_portrait_icon_bg);
            nameText = itemView.findViewById(R.id.user_name);
            genderIcon = itemView.findViewById(R.id.user_gender);
            jobTitleText = itemView.findViewById(R.id.tv_user_jobtitle);
            statusRootLayout = itemView.findViewById(R.id.contact_status_userinfo_ll_root);
            statusIcon = itemView.findViewById(R.id.contact_status_userinfo_iv_icon);
            statusText = itemView.findViewById(R.id.contact_status_userinfo_tv_content);
            onlineIcon = itemView.findViewById(R.id.iv_pc_online);
        }
    }

    /**
     * onFollowClick gets the item's follow status read at click time; onAvatarClick gets the whole
     * inflated row view from onCreateViewHolder.
     */
    public interface HeaderActionListener {
        void onFollowClick(int buluoFriendStatus);

        void onAvatarClick(View avatarView);
    }

}
