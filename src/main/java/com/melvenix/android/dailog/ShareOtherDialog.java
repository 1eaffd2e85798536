package com.melvenix.android.dailog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.HBIS.yzj.R;
import com.galvonex.room.chatapp.ChatAppBean;
import com.melvenix.android.domain.ShareParams;
import com.melvenix.android.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;

/**
 * Lets the user pick where to share something: to a colleague's chat (forward), WeChat, WeChat
 * moments, QQ or SMS, then shares it there through SharedUtil. A share way set beforehand skips
 * the choice. Its ShareMenuItem is also the entry of the message menus.
 */
public class ShareOtherDialog {

    /** Told which share way the user picked ("forward", "wechat", "moments", "qq", "sms"). */
    public interface ShareCallBack {
        void onShareWaySelected(String which);
    }

    /** An entry of a share or message menu: a chat app, or a title and icon, and what a tap does. */
    public static class ShareMenuItem {
        public ChatAppBean chatApp;
        public int titleResId;
        public int iconResId;
        public View.OnClickListener clickListener;

        public int getIconRes() {
            return iconResId;
        }

        public String getTitle() {
            if (chatApp != null) {
                return chatApp.getAppName();
            }
            return titleResId == 0 ? "" : ResourceUtils.getString(titleResId);
        }

        public String title() {
            return getTitle();
        }
    }

    private static final String[] WAYS = {"forward", "wechat", "moments", "qq", "sms"};
    private static final int[] TARGETS = {5, 2, 7, 1, 4};
    private static final int[] LABELS = {R.string.share_way_forward, R.string.share_way_wechat,
            R.string.share_way_moments, R.string.share_way_qq, R.string.share_way_sms};

    protected final Activity activity;
    private ShareCallBack callBack;
    private String shareWay;
    private boolean textShare;
    private boolean imageMode;
    private boolean innerShareEnabled = true;
    private boolean extraOptionEnabled = true;

    public ShareOtherDialog(Activity activity) {
        this.activity = activity;
    }

    public void setShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void setShareCallback(ShareCallBack callBack) {
        setShareCallBack(callBack);
    }

    /** Only this way ("wechat", "qq", ...) is offered; null or empty offers all. */
    public void setShareWay(String shareWay) {
        this.shareWay = shareWay;
    }

    public void setTextShare(boolean textShare) {
        this.textShare = textShare;
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    /** Whether sharing to a colleague's chat is offered. */
    public void setInnerShareEnabled(boolean innerShareEnabled) {
        this.innerShareEnabled = innerShareEnabled;
    }

    /** Whether the ways outside the app's chats beyond WeChat (QQ, SMS) are offered. */
    public void setExtraOptionEnabled(boolean extraOptionEnabled) {
        this.extraOptionEnabled = extraOptionEnabled;
    }

    protected List<Integer> offeredWays() {
        List<Integer> ways = new ArrayList<>();
        for (int i = 0; i < WAYS.length; i++) {
            boolean offered = TextUtils.isEmpty(shareWay) ? (i != 0 || innerShareEnabled) && (i < 3 || extraOptionEnabled)
                    : WAYS[i].equals(shareWay);
            if (offered) {
                ways.add(i);
            }
        }
        return ways;
    }

    public void showShare(ShareParams params) {
        share(params);
    }

    public void share(final ShareParams params) {
        final List<Integer> ways = offeredWays();
        if (ways.isEmpty()) {
            return;
        }
        if (ways.size() == 1) {
            shareTo(ways.get(0), params);
            return;
        }
        String[] labels = new String[ways.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activity.getString(LABELS[ways.get(i)]);
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> shareTo(ways.get(which), params))
                .show();
    }

    protected void shareTo(int way, ShareParams params) {
        if (callBack != null) {
            callBack.onShareWaySelected(WAYS[way]);
        }
        params.shareTarget = TARGETS[way];
        if (textShare && params.shareType == 0) {
            params.shareType = 1;
        }
        new SharedUtil(activity).share(params);
    }

    /** The label of a way, for subclasses offering the ways under their own title. */
    protected static int wayLabel(int way) {
        return LABELS[way];
    }
}
