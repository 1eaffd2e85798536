/*
 * Builds a contact row in code and adds it to the given CommonListItem. The row is a horizontal
 * line with a check mark, an avatar column, a weighted text column (name, job and content lines)
 * and, on the right, time, icon, send-message, action and arrow views. Every part except the name
 * starts hidden. Most setters are groups of aliases that forward to one base setter per view. The
 * plain text setters only change text, while show(), setTime, setHighlightedJobTitle and the group
 * setters also make their view visible; reset() returns the row to its start state for reuse.
 */
package contact;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.ui.common.BaseHolder;
import com.galvonex.ui.common.CommonListItem;

import image.ImageLoader;

/**
 * CommonListItem's contact row: check mark, avatar (with work status and online mark), the name
 * line with its tags, a job line and a content line, and on the right the time, an icon, the
 * send-message button and an action text. The rows of contacts, groups, messages and files fill
 * it; several setters of the callers reach the same view under different names.
 */
public class ContactInfoHolder extends BaseHolder {

    /**
     * Outer horizontal line added to the item. The order of the addView calls in the constructor
     * sets the left-to-right order of its children.
     */
    private final LinearLayout root;
    private final ImageView checkView;
    private final View avatarLayout;
    private final TextView workStatusView;
    private final ImageView onlineView;
    private final LinearLayout textColumn;
    private final TextView nameView;
    private final TextView extTag;
    private final TextView managerTag;
    private final TextView partTimeTag;
    private final TextView offStaffTag;
    private final TextView labelView;
    private final TextView jobView;
    private final TextView contentView;
    private final TextView timeView;
    private final ImageView rightIcon;
    private final TextView sendMessageView;
    private final TextView actionView;
    private final ImageView arrowView;
    private int uiType;

    /**
     * Creates every view once. Optional views start GONE, so they take no space until a setter or
     * a visibility call reveals them.
     */
    public ContactInfoHolder(CommonListItem item) {
        Context context = item.getContext();
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        // Rows are at least 64dp tall, even when only the name line is visible.
        root.setMinimumHeight(dp(context, 64));
        root.setPadding(dp(context, 16), dp(context, 8), dp(context, 12), dp(context, 8));

        checkView = new ImageView(context);
        checkView.setVisibility(View.GONE);
        root.addView(checkView, new LinearLayout.LayoutParams(dp(context, 22), dp(context, 22)));

        LinearLayout avatarColumn = new LinearLayout(context);
        avatarColumn.setOrientation(LinearLayout.VERTICAL);
        avatarColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarColumn.addView(avatarView, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        workStatusView = text(context, 10, Color.GRAY);
        workStatusView.setVisibility(View.GONE);
        avatarColumn.addView(workStatusView);
        onlineView = new ImageView(context);
        onlineView.setVisibility(View.GONE);
        avatarColumn.addView(onlineView, new LinearLayout.LayoutParams(dp(context, 12), dp(context, 12)));
        // Points at the whole avatar column, so setIconVisibility hides or shows the photo, work
        // status and online mark together.
        avatarLayout = avatarColumn;
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        avatarParams.setMargins(dp(context, 8), 0, dp(context, 12), 0);
        root.addView(avatarColumn, avatarParams);

        textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout nameLine = new LinearLayout(context);
        nameLine.setGravity(Gravity.CENTER_VERTICAL);
        nameView = text(context, 16, Color.BLACK);
        nameLine.addView(nameView);
        // Only the external tag gets its text here. The manager, part-time and off-staff tags get
        // their text in their own setters, and the label takes the group class.
        extTag = tag(context, nameLine, R.string.contact_tag_ext);
        managerTag = tag(context, nameLine, 0);
        partTimeTag = tag(context, nameLine, 0);
        offStaffTag = tag(context, nameLine, 0);
        labelView = tag(context, nameLine, 0);
        textColumn.addView(nameLine);
        jobView = text(context, 13, Color.GRAY);
        jobView.setVisibility(View.GONE);
        textColumn.addView(jobView);
        contentView = text(context, 13, Color.GRAY);
        contentView.setVisibility(View.GONE);
        textColumn.addView(contentView);
        // Zero width with weight 1 gives the text column all width left between the avatar and the
        // right side. A long name is then cut off with an ellipsis instead of pushing the right
        // views out.
        root.addView(textColumn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        timeView = text(context, 12, Color.GRAY);
        timeView.setVisibility(View.GONE);
        root.addView(timeView);
        rightIcon = new ImageView(context);
        rightIcon.setVisibility(View.GONE);
        root.addView(rightIcon, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
        sendMessageView = text(context, 13, Color.BLACK);
        sendMessageView.setText(R.string.contact_send_message);
        sendMessageView.setVisibility(View.GONE);
        root.addView(sendMessageView);
        actionView = text(context, 13, Color.GRAY);
        actionView.setVisibility(View.GONE);
        root.addView(actionView);
        arrowView = new ImageView(context);
        arrowView.setVisibility(View.GONE);
        root.addView(arrowView, new LinearLayout.LayoutParams(dp(context, 16), dp(context, 16)));
        item.addView(root);
    }

    /**
     * Converts dp to pixels with the display density and truncates the result. At density 2.75,
     * 64dp gives 176 and 22dp gives 60.5, which becomes 60.
     */
    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Every text in the row is single-line and ends with an ellipsis when too long.
     */
    private static TextView text(Context context, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    /**
     * A textRes of 0 leaves the tag without text for now. Tags are appended after the name in call
     * order: external, manager, part-time, off-staff, then label.
     */
    private static TextView tag(Context context, LinearLayout line, int textRes) {
        TextView view = text(context, 10, Color.GRAY);
        if (textRes != 0) {
            view.setText(textRes);
        }
        view.setPadding(dp(context, 4), 0, dp(context, 4), 0);
        view.setVisibility(View.GONE);
        line.addView(view);
        return view;
    }

    /**
     * Sets the text and also makes the view visible, unlike setTitle, setSubtitle and setContent,
     * which only set text.
     */
    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    // ---- name line

    public void setTitle(CharSequence title) {
        // Changes only the text; the name stays visible unless setNameVisibility hid it.
        nameView.setText(title);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setName(CharSequence name) {
        setTitle(name);
    }

    public void setNameText(CharSequence name) {
        setTitle(name);
    }

    public void setPersonName(CharSequence name) {
        setTitle(name);
    }

    public void setNameSpannable(CharSequence name) {
        setTitle(name);
    }

    public void setHighlightedName(CharSequence name) {
        setTitle(name);
    }

    public void setNameVisibility(int visibility) {
        nameView.setVisibility(visibility);
    }

    /** Shows or hides the name, drawn at this text size (pixels). */
    public void setNameVisibility(int visibility, int textSizePx) {
        nameView.setVisibility(visibility);
        // The size is in pixels and stays in effect after reset(), which does not touch text size.
        nameView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public void setNameTextSize(int unit, float size) {
        nameView.setTextSize(unit, size);
    }

    public void setExtTagVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden tag leaves no gap on the name line.
        extTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setExtPersonTagVisibility(int visibility) {
        extTag.setVisibility(visibility);
    }

    public void setManagerTagVisible(boolean visible) {
        // The text is set on each call because the tag was created without text.
        managerTag.setText(R.string.v8_contact_list_item_tv_icon_manager_text);
        managerTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setManagerVisible(boolean visible) {
        setManagerTagVisible(visible);
    }

    public void setManager(boolean manager) {
        setManagerTagVisible(manager);
    }

    public void setPartTimeTagVisible(boolean visible) {
        partTimeTag.setText(R.string.contact_tag_parttime);
        partTimeTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOffStaffTagVisible(boolean visible) {
        offStaffTag.setText(R.string.contact_tag_offstaff);
        offStaffTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLabelVisibility(int visibility) {
        labelView.setVisibility(visibility);
    }

    /** The group's class as a label after the name, and the external tag for external groups. */
    public void setGroupClass(String groupClass, boolean isExtGroup, Group group) {
        // A null or empty class hides the label instead of showing an empty one.
        if (TextUtils.isEmpty(groupClass)) {
            labelView.setVisibility(View.GONE);
        } else {
            show(labelView, groupClass);
        }
        setExtTagVisible(isExtGroup);
    }

    public void setGroupTag(String groupClass, boolean isExtGroup, Group group) {
        setGroupClass(groupClass, isExtGroup, group);
    }

    /** The group's header image as the avatar. */
    public void setGroupInfo(Group group) {
        // A null group leaves the current avatar as it is.
        if (group != null) {
            setAvatarUrl(group.headerUrl);
        }
    }

    /** The members' names, joined, on the job line. */
    public void setGroupMembers(Group group) {
        // A null or empty participant list hides the job line.
        if (group == null || group.paticipant == null || group.paticipant.isEmpty()) {
            jobView.setVisibility(View.GONE);
            return;
        }
        StringBuilder names = new StringBuilder();
        for (PersonDetail person : group.paticipant) {
            // Skips null persons and persons without a name, and puts the separator only between
            // names: A, null, B gives "A、B". When no person has a name, the line is still shown,
            // with empty text.
            if (person != null && !TextUtils.isEmpty(person.name)) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(person.name);
            }
        }
        show(jobView, names);
    }

    // ---- job line

    public void setSubtitle(CharSequence subtitle) {
        // Sets text only. The job line starts GONE, so the caller must also call a job visibility
        // setter, unlike setHighlightedJobTitle, which shows the line itself.
        jobView.setText(subtitle);
    }

    public void setSubtitleText(CharSequence subtitle) {
        setSubtitle(subtitle);
    }

    public void setJobTitle(CharSequence jobTitle) {
        setSubtitle(jobTitle);
    }

    public void setJobTitleText(CharSequence jobTitle) {
        setSubtitle(jobTitle);
    }

    public void setJobTitleSpannable(CharSequence jobTitle) {
        setSubtitle(jobTitle);
    }

    public void setHighlightedJobTitle(CharSequence jobTitle) {
        // Uses show(), so the job line becomes visible whatever its earlier visibility was.
        show(jobView, jobTitle);
    }

    public void setJobText(CharSequence job) {
        setSubtitle(job);
    }

    public void setSubtitleVisibility(int visibility) {
        jobView.setVisibility(visibility);
    }

    public void setJobTitleVisibility(int visibility) {
        setSubtitleVisibility(visibility);
    }

    public void setJobVisibility(int visibility) {
        setSubtitleVisibility(visibility);
    }

    // ---- content line

    public void setContent(CharSequence content) {
        // Sets text only. The content line starts GONE and needs setContentVisibility or one of
        // its aliases to appear.
        contentView.setText(content);
    }

    public void setContentVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    public void setDescVisibility(int visibility) {
        setContentVisibility(visibility);
    }

    public void setExtraInfoVisibility(int visibility) {
        setContentVisibility(visibility);
    }

    public void setOnContentClickListener(View.OnClickListener listener) {
        // The listener goes on the whole text column, so taps on the name, job or content line all
        // reach it.
        textColumn.setOnClickListener(listener);
    }

    // ---- avatar

    public ImageView getAvatarView() {
        return avatarView;
    }

    public void setIconVisibility(int visibility) {
        avatarLayout.setVisibility(visibility);
    }

    public void setAvatarUrl(String url) {
        // ImageLoader loads the url into the photo view and is also given the common_img_people
        // drawable.
        ImageLoader.loadAvatar(avatarView.getContext(), url, avatarView, R.drawable.common_img_people);
    }

    public void setAvatarRes(int resId) {
        avatarView.setImageResource(resId);
    }

    public void setIconRes(int resId) {
        setAvatarRes(resId);
    }

    /** The photo and, when given, the work status under it. */
    public void setAvatar(String url, String workStatus) {
        setAvatarUrl(url);
        // The work status under the photo is shown only when it is non-empty; otherwise it is
        // hidden.
        showWorkStatus(url, workStatus);
    }

    public void setAvatarAndWorkStatus(String url, String workStatus) {
        setAvatar(url, workStatus);
    }

    public void setHeaderAndStatus(String url, String workStatus) {
        setAvatar(url, workStatus);
    }

    /** The name as the avatar's description, read out for the photo. */
    public void setAvatarName(String name) {
        // Sets the photo's content description, which accessibility services read out.
        avatarView.setContentDescription(name);
    }

    public void loadPersonAvatar(ImageView view, PersonDetail person, int sizePx) {
        loadAvatar(view, person, sizePx);
    }

    public void showWorkStatus(String avatar, String workStatus) {
        if (TextUtils.isEmpty(workStatus)) {
            workStatusView.setVisibility(View.GONE);
        } else {
            show(workStatusView, workStatus);
        }
    }

    public void setOnlineIcon(int resId) {
        // Setting an icon also reveals the online mark; clearOnlineIcon drops the drawable and
        // hides it again.
        onlineView.setImageResource(resId);
        onlineView.setVisibility(View.VISIBLE);
    }

    public void clearOnlineIcon() {
        onlineView.setImageDrawable(null);
        onlineView.setVisibility(View.GONE);
    }

    // ---- check mark

    public void setCheckVisibility(int visibility) {
        checkView.setVisibility(visibility);
    }

    public void setCheckIconVisibility(int visibility) {
        setCheckVisibility(visibility);
    }

    public void setCheckBoxVisibility(int visibility) {
        setCheckVisibility(visibility);
    }

    public void setCheckRes(int resId) {
        // Changes only the image. The check view starts GONE and needs setCheckVisibility or one
        // of its aliases to appear.
        checkView.setImageResource(resId);
    }

    public void setCheckImage(int resId) {
        setCheckRes(resId);
    }

    public void setCheckDrawable(int resId) {
        setCheckRes(resId);
    }

    public void setCheckIconResource(int resId) {
        setCheckRes(resId);
    }

    public void setCheckBoxImage(int resId) {
        setCheckRes(resId);
    }

    public void setCheckBoxClickListener(View.OnClickListener listener) {
        // The listener is attached to the check image only, not to the whole row.
        checkView.setOnClickListener(listener);
    }

    // ---- right side

    public void setTime(CharSequence time) {
        // Unlike the name and job setters, this also makes the time view visible.
        show(timeView, time);
    }

    public void setTimeText(CharSequence time) {
        setTime(time);
    }

    public void setTimeVisibility(int visibility) {
        timeView.setVisibility(visibility);
    }

    public void setRightIconVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setRightIconResource(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setRightIconTag(Object tag) {
        // The tag travels with the icon view, so the listener given to setRightIconClickListener
        // can read it from the clicked view.
        rightIcon.setTag(tag);
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setSendMessageVisibility(int visibility) {
        sendMessageView.setVisibility(visibility);
    }

    public void setSendMessageBackground(int resId) {
        sendMessageView.setBackgroundResource(resId);
    }

    public View getActionView() {
        // Returns the action view itself. The caller sets its text and visibility, and reset()
        // hides it again.
        return actionView;
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    public void setExtraViewVisibility(int visibility) {
        // Affects only the time and the right icon; the send-message, action and arrow views keep
        // their own visibility.
        timeView.setVisibility(visibility);
        rightIcon.setVisibility(visibility);
    }

    /** The row style the caller asks for (4: a person in a tree list); kept with the row. */
    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    /** Back to an empty row: texts cleared, tags, check, right side and extra lines hidden. */
    public void reset() {
        // Clears texts and hides optional parts for a reused row. The avatar image, avatar column
        // visibility, listeners, icon tag, name text size and uiType keep their last values, so
        // callers must set them again.
        nameView.setText("");
        // The name is made visible again because setNameVisibility may have hidden it for the
        // previous row.
        nameView.setVisibility(View.VISIBLE);
        jobView.setText("");
        jobView.setVisibility(View.GONE);
        contentView.setText("");
        contentView.setVisibility(View.GONE);
        extTag.setVisibility(View.GONE);
        managerTag.setVisibility(View.GONE);
        partTimeTag.setVisibility(View.GONE);
        offStaffTag.setVisibility(View.GONE);
        labelView.setVisibility(View.GONE);
        checkView.setVisibility(View.GONE);
        workStatusView.setVisibility(View.GONE);
        clearOnlineIcon();
        timeView.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        sendMessageView.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
    }
}
