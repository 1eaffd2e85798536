/*
 * Renders one system message row into a shared container, choosing between two SysCardView cards,
 * a one-pixel placeholder for merged messages, and a reusable inflated text view. bindData is the
 * entry point: it parses the entity's params, hides the re-edit link, empties the container and
 * resets the bottom padding, then picks a branch by sysType and isMerged. For the text branch,
 * bindSystemMsg sets the text, size, optional logo and keyword color, wraps the text in highlight
 * spans, and may show an underlined re-edit link. Every click goes to the SystemMsgCallback given
 * to the constructor.
 */
package com.galvonex.im.chat.adapter.viewholder.systemMsg;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.viewholder.TextMsgHolder;
import com.galvonex.im.chat.entity.SystemMsgEntity;

import rules.MessageRules;

import chat.action.SystemMsgHelper;
import chat.action.ChatLinkHandler;

import image.ImageLoader;

import span.LinkSpan;

import sysmsg.SysCardView;

import app.util.StringUtils2;
import common.DensityUtils;
import app.util.StringUtils3;
import app.util.ActivityUtils;

public class SystemMsgHolder extends ContentHolder {
    private LinearLayout contentContainer;
    private Activity activity;
    private SystemMsgHelper.SystemMsgCallback callback;
    private View normalMsgView;
    private TextView msgText;
    private ImageView msgIcon;
    private TextView extraText;
    private SysCardView nameRecognitionHolder;
    private SysCardView agendaHolder;

    public SystemMsgHolder(Activity mContext, View convertView, SystemMsgHelper.SystemMsgCallback callback) {
        super(convertView);
        activity = mContext;
        this.callback = callback;
        contentContainer = (LinearLayout) convertView.findViewById(R.id.system_content);
        // Inflated once without attaching, so the same view is reused across binds; bindData
        // empties the container before each addView, so this child never still has a parent when
        // it is added again.
        normalMsgView = LayoutInflater.from(mContext).inflate(R.layout.message_normal_system_msg, contentContainer, false);
        msgText = (TextView) normalMsgView.findViewById(R.id.chatting_msg_item_tv_systemmsg);
        msgIcon = (ImageView) normalMsgView.findViewById(R.id.chatting_msg_item_system_icon);
        extraText = (TextView) normalMsgView.findViewById(R.id.extra_text);
        // Both cards are built on the same container, and both get the one button listener set
        // below.
        nameRecognitionHolder = new SysCardView(mContext, contentContainer);
        agendaHolder = new SysCardView(mContext, contentContainer);
        // The listener writes the button's url and appId into the entity before calling back, so
        // the callback sees the button's target and not the message's own link.
        SysCardView.OnButtonClickListener onButton = (entity, button) -> {
            // A card button opens its own link through the same route as a tapped system message.
            if (callback != null && !TextUtils.isEmpty(button.url)) {
                entity.webpageUrl = button.url;
                entity.appId = button.appId;
                callback.onSystemMsgClick(entity);
            }
        };
        nameRecognitionHolder.setOnButtonClickListener(onButton);
        agendaHolder.setOnButtonClickListener(onButton);
    }

    /**
     * Text, size and icon visibility are reset before the paramJson check, so a recycled row never
     * keeps another message's logo or font size. When paramJson is null the row shows plain
     * content with no color, spans or re-edit link.
     */
    private void bindSystemMsg(final SystemMsgEntity entity, chatstate.HighlightState highlightState) {
        msgText.setTag(entity);
        msgText.setText(entity.content);
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.common_font_fs8));
        msgIcon.setVisibility(View.GONE);
        if (entity.paramJson == null) {
            return;
        }
        if (!StringUtils2.isEmpty(entity.logo)) {
            msgIcon.setVisibility(View.VISIBLE);
            //显示logo图片
            ImageLoader.loadImage(activity, entity.logo, msgIcon, 0);
        }

        int color;
        try {
            // A blank color falls back to a fixed red, and a string Color.parseColor cannot read
            // throws and falls back to R.color.fc4.
            color = StringUtils3.isBlank(entity.color) ?
                    Color.parseColor("#f35959") : Color.parseColor(entity.color);
        } catch (Exception e) {
            color = msgText.getContext().getResources().getColor(R.color.fc4);
        }
        // Content containing the R.string.multexpression_item_redpaper text with msgType 0 gets
        // the fs5 size in place of fs8.
        if (entity.content.contains(activity.getString(R.string.multexpression_item_redpaper)) && entity.msgType == 0) {
            msgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.common_font_fs5));
        }

        //触发url事件回调
        ActivityUtils.setKeywordSpan(
                msgText, entity.content, entity.keyword, new LinkSpan.LinkSpanListener() {
                    @Override
                    public void onClick(String data) {
                        // A keyword tap ignores the tapped data and reports the whole entity.
                        if (callback != null) {
                            callback.onSystemMsgClick(entity);
                        }
                    }
                }, color, false);

        // The text is read back from the view so the highlight spans wrap whatever setKeywordSpan
        // left there, not the raw content.
        CharSequence chars = msgText.getText();
        // highlightState is dereferenced here without a check, so it must be non-null whenever
        // paramJson is set.
        SpannableString spannableString = TextMsgHolder.highlightSpan(
                entity, new SpannableString(chars), R.color.fc32, msgText,
                0, new ChatLinkHandler(activity,
                        highlightState.groupId, highlightState.group)
                        .callback, false);
        msgText.setText(spannableString);

        // The re-edit link needs all three: the current user sent the message, sysType is
        // "withdrawMsg", and MessageRules allows re-editing.
        if (Me.get().isCurrentMe(entity.fromUserId)
                && TextUtils.equals(entity.sysType, "withdrawMsg")
                && MessageRules.isMsgCanReEdit(entity)) {
            extraText.setVisibility(View.VISIBLE);
            // setFlags replaces the whole paint flag set, which is why anti-aliasing is switched
            // back on just after.
            extraText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            extraText.getPaint().setAntiAlias(true);

            extraText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null)
                        callback.onReEdit(entity.originContent, entity.paramJson);
                }
            });
        }

    }

    /**
     * Sets only the bottom padding of ll_middle_frame in the frame holder's item view and zeroes
     * the other three sides. It does nothing when there is no frame holder or no such view.
     */
    private void setBottomPadding(int padding) {
        if (getFrameHolder() != null) {
            ViewGroup vg = (ViewGroup) getFrameHolder().itemView.findViewById(R.id.ll_middle_frame);
            if (vg != null) {
                vg.setPadding(0, 0, 0, padding);
            }
        }
    }

    /**
     * 绑定 实体数据
     */
    public void bindData(final SystemMsgEntity entity, int position, chatstate.HighlightState highlightState) {
        if (entity == null) {
            return;
        }
        // Params are parsed before any branch reads the entity.
        entity.parseParam();
        extraText.setVisibility(View.GONE);
        // Emptied and padded on every bind because the holder is reused; the merged branch then
        // lowers the 16dp padding to 0.
        contentContainer.removeAllViews();
        setBottomPadding(DensityUtils.dp2px(contentContainer.getContext(), 16));
        if (TextUtils.equals(entity.sysType, "NAME_RECOGNITION")) {
            this.nameRecognitionHolder.bind(entity);
        } else if (TextUtils.equals(entity.sysType, "MSG_TO_AGENDA")) {
            this.agendaHolder.bind(entity);
        } else {
            if (!entity.isMerged) {
                //非合并消息正常处理
                contentContainer.addView(normalMsgView);
                contentContainer.requestLayout();
                bindSystemMsg(entity, highlightState);
            } else {
                // A merged message leaves only an empty view with a minimum height of 1 and no
                // bottom padding, so the row takes almost no space.
                View view = new View(contentContainer.getContext());
                view.setMinimumHeight(1);
                contentContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                setBottomPadding(0);
            }
        }
    }
}
