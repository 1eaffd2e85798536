package com.galvonex.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.HBIS.yzj.R;

/**
 * The title bar of the main screen's tabs: a title with an optional arrow, an icon that carries
 * the unread badge, and the home actions (invite, menu) held by its HomeMainTitleHolder.
 */
public class CommonTitleBar extends LinearLayout {

    private final LinearLayout toolbar;
    private final TextView title;
    private final ImageView arrow;
    private final TextView titleIcon;
    private final HomeMainTitleHolder homeMainTitleHolder;
    private final List<View> rightItems = new ArrayList<>();
    private final int padding;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toolbar = new LinearLayout(context);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        arrow = new ImageView(context);
        arrow.setVisibility(GONE);
        titleIcon = new TextView(context);
        titleIcon.setVisibility(GONE);
        padding = (int) (10 * getResources().getDisplayMetrics().density);
        TextView invite = new TextView(context);
        invite.setText(R.string.act_titlebar_btn_commoninvite_colleague_text);
        invite.setPadding(padding, padding, padding, padding);
        invite.setVisibility(GONE);
        TextView menu = new TextView(context);
        menu.setText(R.string.comm_str_more);
        menu.setPadding(padding, padding, padding, padding);
        menu.setVisibility(GONE);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        toolbar.addView(titleIcon);
        toolbar.addView(title, titleParams);
        toolbar.addView(arrow);
        toolbar.addView(invite);
        toolbar.addView(menu);
        addView(toolbar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        homeMainTitleHolder = new HomeMainTitleHolder(invite, menu);
    }

    public View getToolbar() {
        return toolbar;
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setTitleClickListener(OnClickListener listener) {
        title.setOnClickListener(listener);
    }

    public void setArrowVisibility(int visibility) {
        arrow.setVisibility(visibility);
    }

    /** Turns the arrow with the given animation (down when a list opens, up when it closes). */
    public void setArrow(Animation animation) {
        arrow.startAnimation(animation);
    }

    /** The view the unread badge sits on. */
    public TextView getTitleIcon() {
        return titleIcon;
    }

    /** Shows the unread count on the title icon; 0 or less hides it. */
    public void setBadgeCount(int count) {
        titleIcon.setText(count > 99 ? "99+" : String.valueOf(count));
        titleIcon.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** Drops the buttons the tab's page defined, before the page defines its bar again. */
    public void clearRightItems() {
        for (View item : rightItems) {
            toolbar.removeView(item);
        }
        rightItems.clear();
    }

    /** A button the tab's page defines at the end of the bar, in place of the tab's menu, after those it defined before. */
    public void addRightItem(CharSequence text, OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        item.setOnClickListener(listener);
        homeMainTitleHolder.setMenuVisibility(GONE);
        toolbar.addView(item);
        rightItems.add(item);
    }

    public HomeMainTitleHolder getHomeMainTitleHolder() {
        return homeMainTitleHolder;
    }

    /** The home actions at the end of the bar: invite colleagues and the tab's menu. */
    public static class HomeMainTitleHolder {
        private final View invite;
        private final View menu;

        HomeMainTitleHolder(View invite, View menu) {
            this.invite = invite;
            this.menu = menu;
        }

        public void setInviteClickListener(OnClickListener listener) {
            invite.setOnClickListener(listener);
        }

        public void setInviteVisibility(int visibility) {
            invite.setVisibility(visibility);
        }

        public void setMenuClickListener(OnClickListener listener) {
            menu.setOnClickListener(listener);
        }

        public void setMenuVisibility(int visibility) {
            menu.setVisibility(visibility);
        }

        public View getMenuAnchor() {
            return menu;
        }
    }
}
