/*
 * A custom Toolbar that inflates one title-bar layout and exposes its many child views (left,
 * right and popup buttons, the title, a chat group-name header, a status header, an announcement
 * entry, a loading animation and badges) through setters and getters. Both constructors inflate
 * the layout and then call initViews, which looks up each child once and caches it in a field;
 * almost every later method works on those cached views. The styling methods tie together the root
 * background, the text appearance of the buttons and, when the context is an Activity, the status
 * bar color. The chat header switches between a normal group-name layout and a status layout.
 * setupListeners and setFullScreenBar adjust title width and bar height after layout.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.widget.SizeLinearLayout;

import java.util.Locale;

import common.DensityUtils;
import app.util.ResourceUtils;
import app.util.StringUtils3;

import grouptag.GroupTagUtils;

import log.Logger;

import image.ImageLoader;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import res.ColorIds;
import res.DrawableIds;
import res.PtrLayoutIds;
import res.PtrStringIds;
import res.PtrViewIds;
import res.ThemeIds;

import statusbar.StatusBarUtils;

import systembar.SystemBarUtils;

import popup.TitleBarPopupWindow;

/**
 * Most setters here only change the cached child views and keep no state of their own. The
 * exceptions are isLightStyle, the background alpha and the lazily built badge and image icon.
 */
public class TitleBar extends Toolbar {

    private static final String TAG = TitleBar.class.getSimpleName();
    /**
     * Holds the drawable last given to setActionBarBackgroundDrawable; while it is null,
     * setActionBarAlpha does nothing.
     */
    private Drawable actionBarBackground;
    /**
     * A value of 255 means no alpha is pending. Any other value is reapplied to each new
     * background drawable.
     */
    private int actionBarAlpha = 255;
    /**
     * Not looked up in initViews; it stays null until setImageIcon runs, so setTopTitle and
     * hideTitle only affect it after that call.
     */
    private ImageView imageIcon;
    private LinearLayout rootLayout;
    private RelativeLayout contentLayout;
    private TextView titleView, leftBtn, rightBtn, popUpBtn, webMenuBtn;
    private ImageView rightImage;
    private LinearLayout commonInviteLayout; //添加联系人入口
    private TextView inviteColleagueBtn; // 邀请同事
    private TextView inviteExtfriendBtn; // 邀请亲友入口
    private TextView rightBtnTwo;
    private TextView rightRegisterBtn;
    private TextView rightSwitchBtn;
    private TextView sendBtn;
    private View divideLine;
    private View centerLayout;
    private TitleBarPopupWindow popUpWindow;
    private TextView adminBtn;
    private TextView userAdminTip;
    private LinearLayout adminLayout;
    private LinearLayout attentionLayout;
    private TextView attentionText;
    private ImageView attentionIcon;
    private TextView closeBtn;
    private TextView groupNameView;
    private TextView extIconView;
    private View announcementLayout;
    private ImageView announcementPic;
    //群聊顶部更改内容
    private View chatTitleLayout;
    private View leftAvatarLayout;
    private View fetchLayout;
    private LottieAnimationView fetchLoadingView;
    private ImageView redCircle;
    private LinearLayout groupNameNormalLayout;
    private LinearLayout groupTopRootLayout;
    private LinearLayout groupTopStatusLayout;
    private TextView groupTopNameView;
    private ImageView groupTopIcon;
    private TextView groupTopContentView;
    // 当前是否为浅色按钮样式
    public boolean isLightStyle = false;
    /**
     * The constructor context is kept so it can be tested for Activity before status bar calls,
     * and so the popup and badges can be built.
     */
    private Context context;

    /**
     * Programmatic constructor: the layout is inflated into this Toolbar and the bar is sized to
     * full width and wrapped height before the children are cached. Unlike the XML constructor, it
     * leaves the Toolbar's built-in padding and insets unchanged.
     */
    public TitleBar(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(PtrLayoutIds.act_titlebar, this);
        //设置Toolbar高度
        setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    /**
     * XML constructor: the layout is inflated first, and the Toolbar's built-in padding and
     * content insets are zeroed so the inflated layout can span the full width. The insets are
     * logged before and after the change.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(PtrLayoutIds.act_titlebar, this);
        //Toolbar内置间距设置为0
        Logger.log(String.format(Locale.US, "修改前, Toolbar内置间距: padding=%d, contentInset=%d, titleMargin=%d, contentInsetWithNav=%d, currentContentInset=%d",
                getPaddingStart(), getContentInsetStart(), getTitleMarginStart(), getContentInsetStartWithNavigation(), getCurrentContentInsetStart()));
        setPadding(0, 0, 0, 0);
        // Both the absolute and the relative insets are cleared, so that neither the start/end nor
        // the left/right values keep a default gap.
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);
        Logger.log(String.format(Locale.US, "修改后, Toolbar内置间距: padding=%d, contentInset=%d, titleMargin=%d, contentInsetWithNav=%d, currentContentInset=%d",
                getPaddingStart(), getContentInsetStart(), getTitleMarginStart(), getContentInsetStartWithNavigation(), getCurrentContentInsetStart()));
        initViews();
    }

    /**
     * Does nothing until setImageIcon has found the icon view. It skips setVisibility when the
     * state already matches.
     */
    private void setImageIconVisibility(int state) {
        if (imageIcon == null) {
            return;
        }
        if (imageIcon.getVisibility() != state) {
            imageIcon.setVisibility(state);
        }
    }

    /**
     * The root height becomes the content height plus the status bar height, and the Toolbar's own
     * height is set to the same value so it does not clip the root. For example, a content height
     * of 144 px and a status bar of 72 px give 216 px for both. The content layout must have an
     * exact pixel height, because MATCH_PARENT and WRAP_CONTENT are negative constants.
     */
    private void adjustHeight(int statusbar) {
        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        ViewGroup.LayoutParams rootLp = rootLayout.getLayoutParams();
        rootLp.height = lp.height + statusbar;
        rootLayout.setLayoutParams(rootLp);
        getLayoutParams().height = rootLp.height;
        setLayoutParams(getLayoutParams());
    }

    private int getStatusBarHeight(Activity activity) {
        return SystemBarUtils.getStatusBarHeight(activity);
    }

    /**
     * Takes a color value, not a resource id, and paints only the root layout.
     */
    public void setTitlebarBackground(int color) {
        rootLayout.setBackgroundColor(color);
    }

    public LinearLayout getTitlebarRootLayout() {
        return rootLayout;
    }

    public void setTitleBackgroundResource(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    public void setTopLeftClickListener(OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public View getTopLeftBtn() {
        return leftBtn;
    }

    public TextView getTopRightBtn() {
        return rightBtn;
    }

    /**
     * Returns the shown title without leading or trailing spaces; TextView.getText never returns
     * null.
     */
    public String getTopTitle() {

        return titleView.getText().toString().trim();
    }

    /**
     * Unlike the String overload, this does not make the title or the image icon visible again
     * after hideTitle.
     */
    public void setTopTitle(@StringRes int text) {
        titleView.setText(text);
    }

    /**
     * Stores both side insets so that each call recomputes the width from the newest value on one
     * side and the last known value on the other.
     */
    private static class TitleWidthCalculator {
        int totalWidth;
        int leftInset;
        int rightInset;

        /**
         * Extra slack of 8 dp that is taken off on top of the reserved sides.
         */
        int padding = DensityUtils.dp2px(8f);

        private int calcWithLeftInset(int left) {
            this.leftInset = left;
            return computeMaxWidth();
        }

        private int calcWithRightInset(int right) {
            this.rightInset = right;
            return computeMaxWidth();
        }

        private TitleWidthCalculator(int totalWidth) {
            this.totalWidth = totalWidth;
        }

        // 标题居中, 两侧按较宽的一边预留
        private int computeMaxWidth() {
            return totalWidth - Math.max(leftInset, rightInset) * 2 - padding;
        }
    }

    /**
     * Null is passed through untrimmed. The title and the image icon are made visible, which
     * undoes hideTitle.
     */
    public void setTopTitle(String text) {
        if (text != null) {
            text = text.trim();
        }
        titleView.setText(text);
        if (titleView.getVisibility() != VISIBLE) {
            titleView.setVisibility(VISIBLE);
        }
        setImageIconVisibility(VISIBLE);
    }

    public TextView getTopTitleView() {
        return titleView;
    }

    public void setTitleMaxWidth(int width) {
        this.titleView.setMaxWidth(width);
    }

    /**
     * Reserves 56 dp on each side of the screen width for the title.
     */
    public void setTitleMaxWidth() {
        this.titleView.setMaxWidth(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(112f));
    }

    /**
     * Limits the title width from real layout positions, and should be called once the views are
     * attached. Both callbacks share one calculator, so whichever fires last still takes the other
     * side's stored inset into account.
     */
    public void setupListeners() {
        final TitleWidthCalculator calculator = new TitleWidthCalculator(DensityUtils.getScreenWidth(context));
        SizeLinearLayout sizeLinearLayout = (SizeLinearLayout) findViewById(PtrViewIds.announcement_layout);

        // The announcement layout's width is used as the right inset, and it is recomputed each
        // time that layout changes size.
        sizeLinearLayout.setOnSizeChangedListener(new SizeLinearLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                Logger.debug(TAG, "onSizeChanged: " + w);
                titleView.setMaxWidth(calculator.calcWithRightInset(w));
            }
        });

        // This listener only logs the visibility flags.
        closeBtn.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.debug(TAG, "onSystemUiVisibilityChange: " + visibility);
            }
        });

        // Posting delays the measurement until after layout, so getLocationOnScreen and getWidth
        // return real values instead of zeros.
        closeBtn.post(new Runnable() {
            @Override
            public void run() {
                int[] point = new int[2];
                closeBtn.getLocationOnScreen(point);
                Logger.debug(TAG, "run: x=" + point[0] + ",y=" + point[1] + ",width=" + closeBtn.getWidth());
                // The left inset is the close button's right edge on screen: x plus width. For
                // example, x = 120 and width = 96 give 216.
                titleView.setMaxWidth(calculator.calcWithLeftInset(point[0] + closeBtn.getWidth()));
            }
        });
    }

    public void clearTranslucentStatus(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void setTitleTextWidth(int width) {
        titleView.setMaxWidth(width);
    }

    public void setTopTextSize(int size) {
        titleView.setTextSize(size);
    }

    /**
     * Expects a color resource id, which is resolved here; it is not a color value.
     */
    public void setTopTextColor(int color) {
        titleView.setTextColor(getResources().getColor(color));
    }

    public View getAttentionView() {
        return attentionLayout;
    }

    /**
     * Must run after inflation, because it caches every child by id. The user-admin tip and the
     * admin layout start hidden. When the context is an Activity, the status bar color is first
     * set to bg1; later style calls overwrite that.
     */
    private void initViews() {

        webMenuBtn = (TextView) findViewById(PtrViewIds.btn_menu_more);

        rootLayout = (LinearLayout) findViewById(PtrViewIds.titlebar_root_ll);
        contentLayout = (RelativeLayout) findViewById(PtrViewIds.titlebar_content_rl);

        closeBtn = ((TextView) findViewById(PtrViewIds.btn_close));
        leftBtn = (TextView) findViewById(PtrViewIds.btn_left);
        rightBtn = (TextView) findViewById(PtrViewIds.btn_right);
        rightRegisterBtn = (TextView) findViewById(PtrViewIds.btn_right_register);
        rightSwitchBtn = (TextView) findViewById(PtrViewIds.btn_right_switch);
        rightBtnTwo = (TextView) findViewById(PtrViewIds.btn_right_two);

        //公告
        announcementLayout = findViewById(PtrViewIds.announcement);
        announcementPic = (ImageView) findViewById(PtrViewIds.announcement_pic);

        popUpBtn = (TextView) findViewById(PtrViewIds.btn_popup);
        adminBtn = (TextView) findViewById(PtrViewIds.btn_admin);
        adminLayout = (LinearLayout) findViewById(PtrViewIds.ll_btn_admin);
        attentionLayout = (LinearLayout) findViewById(PtrViewIds.special_attention);
        attentionIcon = (ImageView) findViewById(PtrViewIds.special_attention_icon);
        attentionText = (TextView) findViewById(PtrViewIds.special_attention_text);
        userAdminTip = (TextView) findViewById(PtrViewIds.tv_useradmin_tip);
        userAdminTip.setVisibility(GONE);
        adminLayout.setVisibility(GONE);
        titleView = (TextView) findViewById(PtrViewIds.tv_title);
        rightImage = (ImageView) findViewById(PtrViewIds.im_title_right);
        centerLayout = findViewById(PtrViewIds.titlebar_rl_center);

        //群昵称
        groupNameView = (TextView) findViewById(PtrViewIds.groupName);

        //群聊顶部加载框
        fetchLayout = findViewById(PtrViewIds.fetchLayout);
        fetchLoadingView = (LottieAnimationView) findViewById(PtrViewIds.fetch_loading);
        // The Lottie animation is loaded from an asset by name but is not started here.
        // setFetchingMode plays and cancels it.
        fetchLoadingView.setAnimation("nav_black.json");
        chatTitleLayout = findViewById(PtrViewIds.chat_title_layout);
        extIconView = (TextView) findViewById(PtrViewIds.ext_icon);

        //添加联系人入口
        commonInviteLayout = (LinearLayout) findViewById(PtrViewIds.ll_commoninvite_title);
        //邀请同事
        inviteColleagueBtn = (TextView) findViewById(PtrViewIds.btn_commoninvite_colleague);
        // 邀请亲友入口
        inviteExtfriendBtn = (TextView) findViewById(PtrViewIds.btn_commoninvite_extfriend);

        divideLine = findViewById(PtrViewIds.title_divideline);
        sendBtn = (TextView) findViewById(PtrViewIds.sendBtn);

        redCircle = (ImageView) findViewById(PtrViewIds.red_circle);
        groupNameNormalLayout = (LinearLayout) findViewById(PtrViewIds.chat_groupname_normal);
        groupTopRootLayout = (LinearLayout) findViewById(PtrViewIds.status_chat_grouptop_ll_root);
        groupTopStatusLayout = (LinearLayout) findViewById(PtrViewIds.status_chat_grouptop_ll_status);
        groupTopNameView = (TextView) findViewById(PtrViewIds.status_chat_grouptop_tv_name);
        groupTopIcon = (ImageView) findViewById(PtrViewIds.status_chat_grouptop_iv_icon);
        groupTopContentView = (TextView) findViewById(PtrViewIds.status_chat_grouptop_tv_content);

        // A single popup is created and kept for the life of the bar. Callers get it through
        // getPopUpWindow and attach a dismiss listener through setPopUpDismissListener.
        popUpWindow = new TitleBarPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                ThemeIds.yzj_titlebar_pop_anim);
        if (context instanceof Activity) {
            StatusBarUtils.setStatusBarColorRes((Activity) context,
                    ColorIds.bg1, true);
        }
        leftAvatarLayout = findViewById(PtrViewIds.rl_fellow_avatar);
        // In the layout editor preview, the status bar adjustment is skipped.
        if (!isInEditMode()) {
            SystemBarUtils.adjustForStatusBar(contentLayout, false);
        }

    }


    /**
     * Looks up the arrow each time. Only the left margin is changed, in place, so it takes effect
     * on the next layout pass.
     */
    public void setArrow(int id, int margin) {
        ImageView iv = (ImageView) findViewById(PtrViewIds.msg_filter_arrow);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv
                .getLayoutParams();
        lp.setMargins(margin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        iv.setImageResource(id);
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            findViewById(PtrViewIds.msg_filter_arrow).setVisibility(VISIBLE);
        } else {
            findViewById(PtrViewIds.msg_filter_arrow).setVisibility(GONE);
        }
    }

    public void setTopAdminBackground(int id) {
        adminLayout.setBackgroundResource(id);
    }

    public void setUserAdminTipStatus(int status) {
        userAdminTip.setVisibility(status);
    }

    public void setTopAdminClickListener(OnClickListener l) {
        adminLayout.setOnClickListener(l);
    }

    public TextView getRightAdmin() {
        return adminBtn;
    }

    public View getRightAdminLayout() {
        return adminLayout;
    }

    public TextView getWebMenu() {
        return webMenuBtn;
    }

    public TitleBarPopupWindow getPopUpWindow() {
        return popUpWindow;
    }

    public TextView getPopUpBtn() {
        return popUpBtn;
    }

    public void setPopUpDismissListener(PopupWindow.OnDismissListener listener) {
        popUpWindow.setOnDismissListener(listener);
    }

    /**
     * Deprecated because it writes to the Toolbar's built-in title, not to the title view this bar
     * shows; use setTopTitle instead.
     */
    @Deprecated
    @Override
    public void setTitle(@StringRes int resId) {
        super.setTitle(resId);
    }

    /**
     * Same as the resource overload: it sets the Toolbar's own title, not titleView.
     */
    @Deprecated
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to its
     * minimum size first; without that the icon would not show. Any text is cleared.
     */
    public void setLeftBtnIcon(int id) {
        Drawable icon = getResources().getDrawable(id);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        leftBtn.setCompoundDrawables(icon, null, null, null);
        leftBtn.setText("");
    }

    /**
     * The two back-button selector ids are replaced by one return icon tinted with either the dark
     * or the light color selector. Any other id is drawn as it is, with no tint.
     */
    public void setLeftBtnIconAndText(int id, String text) {
        ColorStateList colorStateList = null;
        Drawable icon;
        if (id == DrawableIds.selector_nav_btn_back_dark) {
            icon = getResources().getDrawable(DrawableIds.svg_nav_btn_return_normal);
            colorStateList = getResources().getColorStateList(ColorIds.selector_nav_btn_black);
        } else if (id == DrawableIds.selector_nav_btn_back_light) {
            icon = getResources().getDrawable(DrawableIds.svg_nav_btn_return_normal);
            colorStateList = getResources().getColorStateList(ColorIds.selector_nav_btn_light);
        } else {
            icon = getResources().getDrawable(id);
        }
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        leftBtn.setCompoundDrawables(icon, null, null, null);
        leftBtn.setText(text);
        if (colorStateList != null) {
            icon.setTintList(colorStateList);
        }
    }

    /**
     * Removes every compound drawable so that only the text shows.
     */
    public void setLeftBtnText(String text) {
        leftBtn.setCompoundDrawables(null, null, null, null);
        leftBtn.setText(text);
    }

    public void setLeftBtnText(int res) {
        leftBtn.setCompoundDrawables(null, null, null, null);
        leftBtn.setText(res);
    }

    /**
     * Expects a color resource id.
     */
    public void setLeftBtnTextColor(int color) {
        leftBtn.setTextColor(getResources().getColor(color));
    }

    /**
     * An external person is shown by plain name; anyone else is shown by remark name. The ext icon
     * is visible only for external persons. An empty name leaves the previous group name, because
     * setGroupName ignores it.
     */
    public void setChatTopTitle(PersonDetail usr, OnClickListener listener) {
        titleView.setVisibility(View.GONE);
        String name = usr.isExtPerson() ? usr.name : usr.getRemarkName();
        setGroupName(name);
        boolean include = usr.isExtPerson();
        extIconView.setVisibility(include ? VISIBLE : View.GONE);

    }

    /**
     * Chooses the tag beside the group name. The groupClass values dept, role, entire and space
     * each set their own label and background, default hands off to GroupTagUtils, and only after
     * these is isExtGroup checked, so groupClass wins over external status. A null group changes
     * nothing.
     */
    public void setChatTopTitle(Group group) {
        if (group == null)
            return;
        titleView.setVisibility(View.GONE);
        if (TextUtils.equals(group.groupClass, "dept")) {
            extIconView.setText(PtrStringIds.ext_588);
            extIconView.setVisibility(View.VISIBLE);
            extIconView.setBackgroundResource(DrawableIds.bg_dept_group_icon);
        } else if (TextUtils.equals(group.groupClass, "role")) {
            extIconView.setText(PtrStringIds.ext_588_3);
            extIconView.setVisibility(View.VISIBLE);
            extIconView.setBackgroundResource(DrawableIds.bg_role_group_icon);
        } else if (TextUtils.equals(group.groupClass, "entire")) {
            extIconView.setText(PtrStringIds.ext_588_1);
            extIconView.setVisibility(View.VISIBLE);
            extIconView.setBackgroundResource(DrawableIds.bg_dept_group_icon);
        } else if (TextUtils.equals(group.groupClass, "space")) {
            extIconView.setText(PtrStringIds.ext_588_2);
            extIconView.setVisibility(View.VISIBLE);
            extIconView.setBackgroundResource(DrawableIds.bg_linkspace_group_icon);
        } else if (TextUtils.equals(group.groupClass, "default")) {
            GroupTagUtils.showGroupTag(extIconView, group);
        } else if (group.isExtGroup()) {
            extIconView.setText(PtrStringIds.ext_group);
            extIconView.setVisibility(View.VISIBLE);
            extIconView.setBackgroundResource(DrawableIds.bg_ext_group_icon);
        } else {
            extIconView.setVisibility(View.GONE);
        }
        // For groupType 2 with a participant list, the count shown is the list size plus one. For
        // example, four ids give "Name(5)".
        String name = StringUtils3.isNullOrEmpty(group.groupName) ? null : group.groupName;
        if (name != null && group.groupType == 2 && group.paticipantIds != null) {
            name = name + "(" + (group.paticipantIds.size() + 1) + ")";
        }
        setGroupName(name);
        groupNameView.requestLayout();
        setGroupName(name);
        // Switches back to the normal header, hiding any status header that updateGroupInfo
        // showed.
        groupNameNormalLayout.setVisibility(View.VISIBLE);
        groupTopRootLayout.setVisibility(View.GONE);
    }

    /**
     * 状态栏
     */
    public void setSystemStatusBg(Activity activity) {
        setFullScreenBar(activity);
    }


    public View getChatTitle() {
        return chatTitleLayout;
    }

    /**
     * Looks up center_text_layout on each call. This is a different view from centerLayout, which
     * setTitleClickListener and setTitleClickEnable use.
     */
    public View getCenterLayout() {
        return findViewById(PtrViewIds.center_text_layout);
    }

    /**
     * Only runs on API 23 and later; on older versions nothing changes. The window is laid out
     * under the status bar, and the root grows by the status bar height and is padded at the top
     * by the same amount, so the buttons stay below it. Calling it again gives the same result,
     * because the height is recomputed from the content layout and the padding is set, not added.
     */
    public void setFullScreenBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            //设置状态栏 覆盖到内容底部
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
            int hight = getStatusBarHeight(activity);
            adjustHeight(hight);
            rootLayout.setPadding(0, hight, 0, 0);

        }
    }

    /**
     * 设置添加联系人入口的显隐
     */
    public void setCommmonInviteTitleVisible(int visible) {
        commonInviteLayout.setVisibility(visible);
    }


    /**
     * Clicks on the centre title area go to this listener; setTitleClickEnable turns that area on
     * or off.
     */
    public void setTitleClickListener(OnClickListener respencer) {
        centerLayout.setOnClickListener(respencer);
    }

    public void setTitleDividelineVisible(int visibile) {
        divideLine.setVisibility(visibile);
    }

    public void setTitleClickEnable(boolean enalbe) {
        centerLayout.setEnabled(enalbe);
    }

    public void setTitleRightImageViewClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setTitleRightImageVisible(boolean visible) {
        if (visible) {
            rightImage.setVisibility(VISIBLE);
        } else {
            rightImage.setVisibility(GONE);
        }
    }

    /**
     * Hides both the title and the image icon; setTopTitle with a String shows them again.
     */
    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        setImageIconVisibility(GONE);
    }

    /**
     * The icon goes in the right-hand compound slot, and the text is cleared so that only the icon
     * shows.
     */
    public void setRightBtnIcon(int id) {
        Drawable icon = getResources().getDrawable(id);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        rightBtn.setCompoundDrawables(null, null, icon, null);
        rightBtn.setText("");
    }

    public void setRightBtnIconAndText(int id, String text) {
        Drawable icon = getResources().getDrawable(id);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        rightBtn.setCompoundDrawables(null, null, icon, null);
        rightBtn.setText(text);
    }

    /**
     * Also makes the second right button visible, so callers need not change its visibility
     * separately.
     */
    public void setRightBtnIconTwo(int id) {
        rightBtnTwo.setVisibility(VISIBLE);
        Drawable icon = getResources().getDrawable(id);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        rightBtnTwo.setCompoundDrawables(null, null, icon, null);
        rightBtnTwo.setText("");
    }

    public void setRightBtnText(int res) {
        rightBtn.setCompoundDrawables(null, null, null, null);
        rightBtn.setText(res);
    }

    public void setRightBtnText(String text) {
        rightBtn.setCompoundDrawables(null, null, null, null);
        rightBtn.setText(text);
    }

    /**
     * Expects a color resource id; the ColorStateList overload applies colors directly.
     */
    public void setRightBtnTextColor(int color) {
        rightBtn.setTextColor(getResources().getColor(color));
    }

    public void setRightBtnTextColor(ColorStateList colors) {
        rightBtn.setTextColor(colors);
    }

    /**
     * 设置右侧图标并清空文字
     */
    private void setIconOnly(TextView iv, @DrawableRes int imageLevelId) {
        Drawable icon = getResources().getDrawable(imageLevelId);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        iv.setCompoundDrawables(null, null, icon, null);
        iv.setText("");
    }

    /**
     * The badge is kept in rightBtn's tag, so repeated calls reuse one badge, and that tag must
     * not hold anything else. isNew only chooses between show and hide.
     */
    public void setRightBtnNew(boolean isNew) {
        BadgeView badgeView = (BadgeView) rightBtn.getTag();
        if (badgeView == null) {
            badgeView = new BadgeView(context, rightBtn);
            rightBtn.setTag(badgeView);
        }
        badgeView.setBadgePosition(2);
        if (isNew) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    /**
     * 设置右侧菜单是否可点击
     */
    public void setRightBtnEnable(boolean enalbe) {
        rightBtn.setEnabled(enalbe);
    }

    public void setLeftBtnStatus(int status) {
        leftBtn.setVisibility(status);
    }

    public void setRightBtnStatus(int status) {
        rightBtn.setVisibility(status);
    }

    /**
     * clearAnimation also removes any rotation kept by an earlier fillAfter animation, so the
     * button is drawn unrotated again.
     */
    public void setPopUpBtnStatus(int status) {
        popUpBtn.setVisibility(status);
        popUpBtn.clearAnimation();
    }

    public void setPopUpBtnIcon(int id) {
        setIconOnly(popUpBtn, id);
    }

    /**
     * Clears the drawables and the drawable padding so the text is not offset by an old icon gap.
     */
    public void setPopUpBtnText(String text) {
        popUpBtn.setCompoundDrawables(null, null, null, null);
        popUpBtn.setCompoundDrawablePadding(0);
        popUpBtn.setText(text);
    }

    public void setAnnouncementBackgroup(int res) {
        announcementPic.setImageResource(res);
    }

    public void setAnnouncementVisibility(int visibility) {
        announcementLayout.setVisibility(visibility);
    }

    public void setAnnouncementListener(OnClickListener listener) {
        announcementLayout.setOnClickListener(listener);
    }

    public void setTopRightClickListener(OnClickListener l) {
        rightBtn.setOnClickListener(l);
    }

    public void setTopRightTwoClickListener(OnClickListener l) {
        rightBtnTwo.setOnClickListener(l);
    }

    public void setTopPopClickListener(OnClickListener l) {
        popUpBtn.setOnClickListener(l);
    }

    public void setWebMenuBtnStatus(int visible) {
        webMenuBtn.setVisibility(visible);
    }

    public void setWebMenuBtnIcon(@DrawableRes int id) {
        setIconOnly(webMenuBtn, id);
    }

    public TextView getInviteColleagueBtn() {
        return inviteColleagueBtn;
    }

    public TextView getInviteExtfriendBtn() {
        return inviteExtfriendBtn;
    }

    public TextView getSendBtn() {
        return sendBtn;
    }

    public void setTitleDivideLineVisibility(int visibility) {
        divideLine.setVisibility(visibility);
    }

    public void setRightTextSize(float size) {
        rightBtn.setTextSize(size);
    }

    public void setLeftTextSize(float size) {
        leftBtn.setTextSize(size);
    }

    public void setLeftTextSize(int unit, float size) {
        leftBtn.setTextSize(unit, size);
    }

    public TextView getBtnRightRegister() {
        return rightRegisterBtn;
    }

    public TextView getBtnRightSwitch() {
        return rightSwitchBtn;
    }

    public TextView getBtn_close() {
        return closeBtn;
    }

    public void setBtnClose(int visibility) {
        closeBtn.setVisibility(visibility);
    }

    public View getLeftAvatar() {
        return leftAvatarLayout;
    }

    public TextView getRightBtnIconTwo() {
        return rightBtnTwo;
    }

    public void setTopSpecialAttentionClickListener(OnClickListener l) {
        attentionLayout.setOnClickListener(l);
    }

    /**
     * Mode 0 hides the entry. Modes 1 and 2 each set their own text, text colors and icon, then
     * show it. Any other value leaves the entry as it is.
     */
    public void setTopSpecialAttentionButton(int mode) {
        switch (mode) {
            case 0:
                attentionLayout.setVisibility(View.GONE);
                break;
            case 1:
                attentionText.setText(ResourceUtils.getString(PtrStringIds.titlebar_btn_attention_text));
                attentionText.setTextColor(getResources().getColorStateList(ColorIds.selector_special_attention_text_color));
                attentionIcon.setImageResource(DrawableIds.selector_icon_special_attention);
                attentionLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                attentionText.setText(ResourceUtils.getString(PtrStringIds.titlebar_btn_attention_paid_text));
                attentionText.setTextColor(getResources().getColorStateList(ColorIds.selector_special_attention_paid_text_color));
                attentionIcon.setImageResource(DrawableIds.selector_icon_special_attention_paid);
                attentionLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The followed state is read back from the shown text, so this is true only after mode 2 has
     * set the matching string.
     */
    public boolean isSpecialAttentionPaid() {
        return TextUtils.equals(ResourceUtils.getString(PtrStringIds.titlebar_btn_attention_paid_text), attentionText.getText().toString());
    }

    public void setBtnStyleDark(boolean backIcon) {
        isLightStyle = false;
        setBtnStyleDark(backIcon, false);
    }

    /**
     * With backIcon, the left icon is rebuilt with the dark tint and keeps its current text. The
     * dark text appearance then goes on four views; a text appearance resets the attributes its
     * style defines, so colors set earlier, for example through setTopTextColor, can be replaced.
     */
    public void setBtnStyleDark(boolean backIcon, boolean extraFlag) {
        isLightStyle = false;
        if (backIcon) {
            setLeftBtnIconAndText(DrawableIds.selector_nav_btn_back_dark, leftBtn.getText().toString());
        }
        int style = ThemeIds.YzjTitleTextAppearance_Dark;
        leftBtn.setTextAppearance(getContext(), style);
        rightBtn.setTextAppearance(getContext(), style);
        popUpBtn.setTextAppearance(getContext(), style);
        titleView.setTextAppearance(getContext(), style);
    }

    /**
     * Mirrors the dark style with the light tint and appearance, and it also hides the divider.
     * Neither dark style method shows the divider again.
     */
    public void setBtnStyleLight(boolean backIcon) {
        isLightStyle = true;
        if (backIcon) {
            setLeftBtnIconAndText(DrawableIds.selector_nav_btn_back_light, leftBtn.getText().toString());
        }
        int style = ThemeIds.YzjTitleTextAppearance_Light;
        leftBtn.setTextAppearance(getContext(), style);
        rightBtn.setTextAppearance(getContext(), style);
        popUpBtn.setTextAppearance(getContext(), style);
        titleView.setTextAppearance(getContext(), style);
        divideLine.setVisibility(GONE);
    }

    /**
     * Takes a color value. The status bar gets the same color and the same dark flag as the
     * buttons, but only when the context is an Activity.
     */
    public void setTitleBackgroundColorAndStyle(int color, boolean dark, boolean backIcon, boolean extraFlag) {
        rootLayout.setBackgroundColor(color);
        if (dark) {
            setBtnStyleDark(backIcon, extraFlag);
        } else {
            setBtnStyleLight(backIcon);
        }
        if (context instanceof Activity) {
            StatusBarUtils.setStatusBarColor((Activity) context, color, dark);
        }
    }

    /**
     * Like the color-value version, but the status bar is set through the ARGB call, so an alpha
     * channel in the color is passed on.
     */
    public void setTitleBgARGBColorAndStyle(int color, boolean dark, boolean backIcon) {
        rootLayout.setBackgroundColor(color);
        if (dark) {
            setBtnStyleDark(backIcon);
        } else {
            setBtnStyleLight(backIcon);
        }
        if (context instanceof Activity) {
            StatusBarUtils.setStatusBarArgb((Activity) context, color, dark);
        }
    }

    public void setTitleBgColorAndStyle(int colorRes, boolean dark, boolean backIcon) {
        setTitleBgColorAndStyle(colorRes, dark, backIcon, false);
    }

    /**
     * The resource is resolved for the root, while the status bar helper receives the resource id
     * itself.
     */
    public void setTitleBgColorAndStyle(@ColorRes int colorRes, boolean dark, boolean backIcon, boolean extraFlag) {
        rootLayout.setBackgroundColor(getResources().getColor(colorRes));
        if (dark) {
            setBtnStyleDark(backIcon, extraFlag);
        } else {
            setBtnStyleLight(backIcon);
        }
        if (context instanceof Activity) {
            StatusBarUtils.setStatusBarColorRes((Activity) context, colorRes, dark);
        }
    }

    /**
     * Rotates by 45 degrees: true goes from 0 to 45, and false goes back from 45 to 0.
     */
    public void rotateView(View rightFilter, boolean expand) {
        rotateViewAnimate(rightFilter, expand, 45f);
    }

    /**
     * Pivots at 40% of the width and 50% of the height, over 150 ms. The view is disabled while it
     * turns, so clicks cannot start a second rotation. fillAfter keeps the final angle.
     */
    public void rotateViewAnimate(final View view, boolean backward, float degrees) {
        final float oldDegree = backward ? 0f : degrees;
        float newDegree = backward ? degrees : 0f;
        RotateAnimation rMove = new RotateAnimation(oldDegree, newDegree,
                Animation.RELATIVE_TO_SELF, 0.4f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rMove.setDuration(150);
        rMove.setFillAfter(true);
        rMove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setEnabled(true);
            }
        });
        view.startAnimation(rMove);
    }

    /**
     * 设置标题栏背景透明度
     */
    public void setActionBarAlpha(int alpha) {
        if (actionBarBackground == null) {
            return;
        }

        actionBarBackground.setAlpha(alpha);
        actionBarAlpha = alpha;
    }

    public void setActionBarBackgroundDrawable(Drawable drawable) {
        setActionBarBackgroundDrawable(drawable, true);
    }

    public void setActionBarBackgroundDrawableId(int resId) {
        setActionBarBackgroundDrawable(context.getResources().getDrawable(resId, context.getTheme()));
    }

    /**
     * Mutating gives the drawable its own state, so changing its alpha does not affect other users
     * of the same resource. If no alpha is pending (255), the drawable's own alpha is adopted.
     * Otherwise the stored alpha is applied; for example, after setActionBarAlpha(100), a new
     * drawable also gets 100.
     */
    public void setActionBarBackgroundDrawable(Drawable drawable, boolean mutate) {
        if (mutate) {
            drawable = drawable.mutate();
        }
        actionBarBackground = drawable;
        rootLayout.setBackground(drawable);
        if (actionBarAlpha == 255) {
            actionBarAlpha = actionBarBackground.getAlpha();
        } else {
            setActionBarAlpha(actionBarAlpha);
        }
    }

    /**
     * Flips the filter arrow from 0 to 180 degrees around its centre in 300 ms. fillAfter keeps it
     * flipped until rotateArrowBack runs.
     */
    public void rotateArrowForward() {
        ImageView iv = (ImageView) findViewById(PtrViewIds.msg_filter_arrow);
        final RotateAnimation rMove = new RotateAnimation(0f,
                180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        iv.setAnimation(rMove);
        rMove.setDuration(300);
        rMove.setFillAfter(true);
        iv.startAnimation(rMove);
    }

    /**
     * Turns the arrow back from 180 to 0 degrees, mirroring rotateArrowForward.
     */
    public void rotateArrowBack() {
        ImageView iv = (ImageView) findViewById(PtrViewIds.msg_filter_arrow);
        final RotateAnimation rMove = new RotateAnimation(180f,
                0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        iv.setAnimation(rMove);
        rMove.setDuration(300);
        rMove.setFillAfter(true);
        iv.startAnimation(rMove);
    }

    /**
     * The badge is built and attached to rightBtn only on the first call, with the color resource
     * fc31; later calls only update the existing badge. It is separate from the tag-based badge
     * used by setRightBtnNew.
     */
    public void setTopRightBadge() {
        if (badgeView == null) {
            badgeView = new QBadgeView(context)
                    .k(rightBtn)
                    .b(getResources().getColor(ColorIds.fc31))
                    .i(8, true)
                    .e(Gravity.END | Gravity.TOP)
                    .g(12, 12, true)
                    .h(false);
        }
        badgeView.f(-1);
    }

    /**
     * Stays null until setTopRightBadge runs.
     */
    private Badge badgeView;

    /**
     * Does nothing if no badge was ever created.
     */
    public void dismissBadge() {
        if (null != badgeView) {
            badgeView.c(false);
        }
    }

    /**
     * Both name views get the icon, so it shows whether the normal header or the status header is
     * visible.
     */
    public void setGroupNameRightDrawable(int resId) {
        setRightDrawable(groupNameView, resId);
        setRightDrawable(groupTopNameView, resId);
    }

    /**
     * A null view is ignored. The icon is given its minimum-size bounds and 4 dp of padding from
     * the text.
     */
    private void setRightDrawable(TextView view, int resId) {
        if (view == null) {
            return;
        }
        Drawable requestTextDrawable = view.getContext().getResources().getDrawable(resId);
        view.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        requestTextDrawable.setBounds(0, 0, requestTextDrawable.getMinimumWidth(), requestTextDrawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, requestTextDrawable, null);
    }


    /**
     * Null or empty names are ignored, so the previous text stays.
     */
    public void setGroupName(String name) {
        if (!TextUtils.isEmpty(name))
            groupNameView.setText(name);
    }

    /**
     * 设置TitleBar加载状态
     */
    public void setFetchingMode(int visible, boolean needAnimate) {
        if (visible == View.VISIBLE) {
            fetchLayout.setVisibility(View.VISIBLE);
            chatTitleLayout.setVisibility(View.GONE);
            fetchLoadingView.playAnimation();
        } else if (visible == View.GONE) {
            fetchLayout.setVisibility(View.GONE);
            chatTitleLayout.setVisibility(View.VISIBLE);
            fetchLoadingView.cancelAnimation();
        }

    }

    /**
     * The fetching state is read from the loading layout's visibility, so it follows the last
     * VISIBLE or GONE passed to setFetchingMode.
     */
    public boolean isFetching() {
        return fetchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Looks up and caches the icon, so setTopTitle and hideTitle can control it afterwards. A
     * non-empty URL is loaded in preference to resId. A null listener leaves any earlier listener
     * in place.
     */
    public void setImageIcon(int resId, String imageIconUrl, final OnClickListener listener) {
        imageIcon = (ImageView) findViewById(PtrViewIds.iv_image);
        if (imageIcon != null) {
            imageIcon.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(imageIconUrl)) {
                ImageLoader.loadImage(context, imageIconUrl, imageIcon, 0);
            } else {
                imageIcon.setImageResource(resId);
            }
            if (listener != null) {
                imageIcon.setOnClickListener(listener);
            }
        }
    }

    /**
     * 根据个人状态设置TitleBar
     */
    public void updateGroupInfo(Group group, PersonDetail person, StatusInfo statusInfo, Integer statusIconResId) {

        if (group != null && group.groupType != 1) {
            return;
        }

        if (person == null) {
            return;
        }

        updateGroupStatus(group, person, statusInfo, statusIconResId);
    }

    /**
     * Without a status emoji nothing changes and the normal header stays. Otherwise the status
     * header replaces it, named by the group name, or else the person's name, and a non-blank
     * remark overrides either. A positive icon id shows the icon and the status text; with id 0 or
     * null, only non-blank text is shown; otherwise the status row is hidden.
     */
    private void updateGroupStatus(Group group, PersonDetail person, StatusInfo statusInfo, Integer statusIconResId) {
        if (statusInfo == null || TextUtils.isEmpty(statusInfo.getEmoji())) {
            return;
        }
        groupNameNormalLayout.setVisibility(View.GONE);
        if (group != null) {
            groupTopNameView.setText(group.groupName);
        } else if (!TextUtils.isEmpty(person.name)) {
            groupTopNameView.setText(person.name);
        }

        if (person != null && !StringUtils3.isBlank(person.remark)) {
            groupTopNameView.setText(person.getRemarkName());
        }
        groupTopRootLayout.setVisibility(View.VISIBLE);

        int statusIconResVal = statusIconResId == null ? 0 : statusIconResId.intValue();

        if (statusIconResVal > 0) {
            groupTopStatusLayout.setVisibility(View.VISIBLE);
            groupTopIcon.setVisibility(View.VISIBLE);
            groupTopIcon.setBackgroundResource(statusIconResVal);
            groupTopContentView.setText(statusInfo.getStatus());
        } else if (!StringUtils3.isBlank(statusInfo.getStatus())) {
            groupTopStatusLayout.setVisibility(View.VISIBLE);
            groupTopIcon.setVisibility(View.GONE);
            groupTopContentView.setText(statusInfo.getStatus());
        } else {
            groupTopStatusLayout.setVisibility(View.GONE);
        }

    }

}
