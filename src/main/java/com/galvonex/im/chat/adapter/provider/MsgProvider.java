/*
 * Builds chat message rows as a shared frame that wraps a content view supplied by a subclass. The
 * frame holds a side-specific bubble, a reply bar, a quick-expression strip, a pin icon and an
 * optional inline system line. onCreateViewHolder inflates the frame for a -1/0/1 viewType, asks
 * createContentHolder for the inner view and links the two through FrameHolder. onBindViewHolder
 * runs the frame helpers, measures the bubble's maximum width and lays out the reply and
 * quick-expression parts, and only then calls bindContent, so subclasses can read the frame's
 * final state. The bubble's tag carries the bound item, which a posted runnable reads to blink the
 * message named in HighlightState.
 */
package com.galvonex.im.chat.adapter.provider;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.ChatCallback;
import com.galvonex.im.MarkBlock;
import com.galvonex.im.QuickExprBuilder;
import com.galvonex.im.ReceiptHelper;
import com.galvonex.im.chat.adapter.MsgAdapter;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.viewholder.ImageMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.TextMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.VideoMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.replyMsg.ReplyImageMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.replyMsg.ReplyLinkMsgHolder;
import com.galvonex.im.chat.adapter.viewholder.voice.NewVoiceMsgHolder;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.chat.view.ChatMsgBubbleView;
import com.galvonex.ui.view.FlowLayout1;

import rules.MessageRules;

import app.prefs.TeamConfig;

import app.message.ChatAdapterWrapper;

import chatstate.HighlightState;

import log.Logger;

import org.apache.commons.collections.CollectionUtils;

import msg.MsgTypes;

import qo.ActionHelper;
import qo.BubbleLayoutHelper;
import qo.ItemViewHelper;
import qo.MeasureHelper;
import qo.ViewHelper;

import app.util.DensityUtil;
import common.DensityUtils;
import app.util.SchemeRouter;

import app.chat.helper.MessageItemFactory;

import java.util.List;

/**
 * The casts to Content and SubViewHolder in onBindViewHolder and onBindPayload are unchecked. A
 * mismatched item or holder therefore only fails once the subclass's bindContent or bindPayload
 * receives it.
 */
public abstract class MsgProvider<Content extends RecMessageItem, SubViewHolder extends ContentHolder>
        extends MsgAdapter<RecMessageItem, MsgProvider.FrameHolder> {

    public Activity activity;

    public MsgProvider(Activity activity) {
        this.activity = activity;
    }

    /**
     * Holds one row's frame views and the helpers bound to them. For side 0 the quick-expression,
     * padding-view and pin fields are never looked up and stay null, and the methods below check
     * for that before using them.
     */
    public static class FrameHolder extends RecyclerView.ViewHolder {

        /**
         * 12dp outer padding placed around non-text content when quick expressions show.
         */
        private final int bubblePadding;
        /**
         * 9dp inset, subtracted from bubbleMaxWidth once per side to cap the quick-expression
         * strip.
         */
        private final int sideInset;

        private Activity activity;
        /**
         * Widest the bubble can be in this row. measureBubbleWidth writes it during binding;
         * layoutQuickExprs and measureContentWidth read it.
         */
        public int bubbleMaxWidth;
        public View frameView;
        private ViewHelper decorHelper;
        private MeasureHelper contentHelper;
        private BubbleLayoutHelper bubbleHelper;
        private ActionHelper actionHelper;
        public ItemViewHelper extraHelper;
        private FrameLayout replyContainer;
        private View replyButton;
        private View receiptView;
        private ChatMsgBubbleView bubble;
        private FlowLayout1 quickExprLayout;
        private ViewGroup bubblePaddingView;
        private ContentHolder contentHolder;
        private View fakeSystemView;
        private TextView systemMsgText;
        private TextView extraText;
        private ImageView pinIcon;

        //-1 左气泡 0 中性气泡 1 右气泡
        private int side = 0;

        /**
         * Dp values are converted once per holder. For side 0 the content view goes straight into
         * the bubble; otherwise it goes into the inner real container.
         */
        FrameHolder(Activity activity, View frameView, ContentHolder contentHolder, int side) {
            super(frameView);
            bubblePadding = DensityUtils.dp2px(activity, 12);
            sideInset = DensityUtils.dp2px(activity, 9);
            this.activity = activity;
            this.frameView = frameView;
            this.side = side;

            decorHelper = new ViewHelper(activity, frameView);
            contentHelper = new MeasureHelper(activity, frameView);
            bubbleHelper = new BubbleLayoutHelper(activity, frameView);
            actionHelper = new ActionHelper(activity, frameView);
            extraHelper = new ItemViewHelper(frameView);

            bubble = frameView.findViewById(R.id.message_content);
            if (side == 0) {
                bubble.addView(contentHolder.itemView);
            } else {
                ViewGroup replaceBubble_Item = bubble.findViewById(R.id.fl_chat_bubble_real_container);
                replaceBubble_Item.addView(contentHolder.itemView);
                quickExprLayout = bubble.findViewById(R.id.flow_quick_expr);
                bubblePaddingView = bubble.findViewById(R.id.fl_chat_bubble_padding);
                pinIcon = bubble.findViewById(R.id.im_msg_pin);
            }

            replyContainer = frameView.findViewById(R.id.fl_reply);
            replyButton = frameView.findViewById(R.id.tv_reply);
            receiptView = frameView.findViewById(R.id.ll_shoudao);
            this.contentHolder = contentHolder;

            // The inline system line may be absent from the inflated frame. Its text views are
            // only looked up when it exists, and the show and hide methods return early without
            // it.
            fakeSystemView = frameView.findViewById(R.id.fake_system_msg);
            if (fakeSystemView != null) {
                extraText = fakeSystemView.findViewById(R.id.extra_text);
                systemMsgText = fakeSystemView.findViewById(R.id.chatting_msg_item_tv_systemmsg);
            }
        }

        /**
         * 布局展示快捷表情
         */
        private void layoutQuickExprs(final RecMessageItem item, HighlightState highlight) {
            // Side-0 frames have no strip, so the bubble just loses its background.
            if (quickExprLayout == null || bubblePaddingView == null) {
                bubble.setBackgroundResource(0);
                return;
            }
            //设置气泡背景
            if (replyContainer != null && replyContainer.getVisibility() == View.VISIBLE) {
                bubble.setBackgroundResource(R.drawable.message_bubble_left);
            } else {
                bubble.setBackgroundResource(0);
            }
            // The right-side padding view defaults to right gravity; further down it may be
            // switched to left when the strip shows.
            if (side == 1) {//右侧气泡靠右
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bubblePaddingView.getLayoutParams();
                layoutParams.gravity = Gravity.RIGHT;
                bubblePaddingView.setLayoutParams(layoutParams);
            }

            bubblePaddingView.setPadding(0, 0, 0, 0);
            quickExprLayout.setVisibility(View.GONE);
            quickExprLayout.removeAllViews();

            updatePin(item);

            // If quickExprs is null or empty, or the filter returns nothing, the strip stays GONE
            // and the padding stays zero.
            if (item.quickExprs != null && item.quickExprs.size() > 0) {
                // Requires the activity to implement ChatCallback, whose quick-expression context
                // drives the filter.
                List showQuickExprs = QuickExprBuilder.filterQuickExprs(item.quickExprs, ((ChatCallback) activity).getQuickExprContext());
                if (showQuickExprs == null || showQuickExprs.size() <= 0) {
                    return;
                }
                // With a visible strip the bubble takes its side's drawable. Side 0 never reaches
                // this point because its strip is null.
                if (side == -1) {
                    bubble.setBackgroundResource(R.drawable.message_bubble_left);
                } else {
                    bubble.setBackgroundResource(R.drawable.message_bubble_right);
                }
                //文本类消息不加外padding
                if (contentHolder instanceof TextMsgHolder ||
                        contentHolder instanceof ReplyLinkMsgHolder ||
                        contentHolder instanceof ReplyImageMsgHolder
                ) {
                    bubblePaddingView.setPadding(0, 0, 0, 0);
                } else {
                    //外padding
                    bubblePaddingView.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
                }
                // When the strip shows, right-side image, video, text and voice content is aligned
                // left inside the padded area.
                if (side == 1) { // 右气泡
                    if (contentHolder instanceof ImageMsgHolder
                            || contentHolder instanceof VideoMsgHolder
                            || contentHolder instanceof TextMsgHolder
                            || contentHolder instanceof NewVoiceMsgHolder
                    ) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bubblePaddingView.getLayoutParams();
                        layoutParams.gravity = Gravity.LEFT;
                        bubblePaddingView.setLayoutParams(layoutParams);
                    }
                }
                quickExprLayout.setVisibility(View.VISIBLE);
                // Example: a bubbleMaxWidth of 600px at density 2 gives a sideInset of 18px, so
                // the strip is capped at 600 - 18 - 18 = 564px.
                quickExprLayout.setLimitMeasureMaxWidth(bubbleMaxWidth - sideInset - sideInset);
                quickExprLayout.removeAllViews();
                // The filtered list gets one extra trailing entry keyed "_add_" with a null value.
                // The loop therefore makes one more view than there are filtered expressions, and
                // every created view receives this same list, extra entry included.
                showQuickExprs.add(new Pair("_add_", null));
                for (int i = 0; i < showQuickExprs.size(); i++) {
                    Pair expr = (Pair) showQuickExprs.get(i);
                    View newExprView = QuickExprBuilder.createQuickExprView(activity, quickExprLayout, side, i, expr, item, showQuickExprs,
                            highlight.itemLongClickListener, true);
                    quickExprLayout.addView(newExprView);
                }
            }
        }

        /**
         * 绑定回复标志栏显示
         */
        private void bindReply(RecMessageItem item, HighlightState highlight) {
            // Clears the background first; layoutQuickExprs, which runs afterwards, sets the final
            // one.
            bubble.setBackgroundResource(0);
            if (replyContainer == null) {
                return;
            }
            replyContainer.setVisibility(View.GONE);
            int msgType = item.msgType;
            boolean hasSender = (msgType == 2
                    || msgType == 21
                    || msgType == 23);
            // The bar is only considered when the team option is on and msgType is 2, 21 or 23.
            // Items that are not a TextMsgEntity are wrapped in a new one so their notify fields
            // can be read.
            if (TeamConfig.isAlwaysEnabledThree()
                    && hasSender) {
                TextMsgEntity entity;
                if (item instanceof TextMsgEntity) {
                    entity = (TextMsgEntity) item;
                } else {
                    entity = new TextMsgEntity(item);
                }
                boolean mentioned = false;
                // A mention needs a non-empty notifyDesc. notifyToAll wins first. Otherwise, if
                // markBlocks exist, an "at" block whose data equals the current user id counts.
                // Only when markBlocks is null is the text searched for "@" plus the user's name
                // or userName followed by a space.
                if (!TextUtils.isEmpty(entity.notifyDesc)) {
                    if (entity.notifyToAll) {
                        // 艾特所有人, 展示"回复"
                        mentioned = true;
                    } else if (entity.markBlocks != null) {
                        // 是否艾特自己, 是则展示"回复"
                        MarkBlock atMine = DensityUtil.find(entity.markBlocks, new DensityUtil.Predicate<MarkBlock>() {
                            @Override
                            public boolean test(MarkBlock item) {
                                return item != null
                                        && "at".equals(item.getType())
                                        && TextUtils.equals(item.getData(), Me.get().getUserId());
                            }
                        });
                        mentioned = (atMine != null);
                    } else {
                        String meName = "@" + Me.get().name + " ";
                        String meUserName = "@" + Me.get().userName + " ";
                        mentioned = (entity.content != null
                                && (entity.content.contains(meName) || entity.content.contains(meUserName)));
                    }
                }

                boolean isSupportReply = false;
                if (mentioned && !TextUtils.isEmpty(entity.notifyDesc)) {
                    // MessageRules decides whether this group and item allow a reply; it is only
                    // asked once a mention is found.
                    isSupportReply = MessageRules.isSupportReply(activity, highlight.group, item);
                }

                if (!TextUtils.isEmpty(entity.notifyDesc)
                        && mentioned
                        && isSupportReply) {
                    bubble.setBackgroundResource(R.drawable.message_bubble_left);
                    replyContainer.setVisibility(View.VISIBLE);
                    // Listeners are attached only when the bar is shown. A receipt click sends
                    // this item with the receipt string resource.
                    receiptView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String shouDaoStr = activity.getString(R.string.emj_108_shoudao);
                            ReceiptHelper.sendReceipt(item, shouDaoStr);
                        }
                    });
                    replyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Forwards the wrapped entity, so the activity must be a ChatActivity;
                            // nothing happens once the activity is finishing.
                            if (activity != null && !activity.isFinishing()) {
                                ChatActivity chatActivity = (ChatActivity) activity;
                                chatActivity.forwardMessage(entity);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Routes a non-empty action string through SchemeRouter; a null or empty string does
         * nothing.
         */
        private void openLink(String actionData, View extraText) {
            if (!TextUtils.isEmpty(actionData)) {
                SchemeRouter.route(activity, actionData);
            }
        }

        /**
         * 测量消息体所在容器frame尺寸
         */
        private void measureBubbleWidth() {
            // A huge minimum width makes the bubble fill all the room the frame gives it under the
            // exact width spec from MessageItemFactory. Its measured width is therefore the row's
            // maximum. The minimum is reset to 0 afterwards so normal layout is unaffected.
            bubble.setMinimumWidth(99999);
            int[] widthSpecArr = MessageItemFactory.makeWidthMeasureSpec(activity, View.MeasureSpec.EXACTLY);
            frameView.measure(widthSpecArr[0], widthSpecArr[1]);
            int frameWidth = frameView.getMeasuredWidth();
            int bubbleWidth = bubble.getMeasuredWidth();
            Logger.d("MsgProvider", "FrameHolder measureMessageBubbleMaxWidth, itemView.getMeasuredWidth = " + frameWidth + ", chatbubble.getMeasuredWidth = " + bubbleWidth);
            bubbleMaxWidth = bubbleWidth;
            bubble.setMinimumWidth(0);
        }

        private void updatePin(RecMessageItem item) {
            // Only non-zero sides have a pin icon.
            if (pinIcon == null) {
                return;
            }

            RecMessageItem.PinStatus pinStatus = item.getPinStatus();
            if (pinStatus == RecMessageItem.PinStatus.NONE) {
                pinIcon.setVisibility(View.GONE);
            } else {
                pinIcon.setVisibility(View.VISIBLE);
                pinIcon.setImageResource(
                        pinStatus == RecMessageItem.PinStatus.ME ? R.drawable.message_bubble_emphasis_me : R.drawable.message_bubble_emphasis_other
                );
                // The margin is 0 when the item has any quick expressions or the content is
                // text-like, and 1dp on every side otherwise. This uses the raw quickExprs list,
                // not the filtered one, and a null list counts as empty.
                int margin = (!CollectionUtils.isEmpty(item.quickExprs) || isTextLike()) ? 0 : DensityUtils.dp2px(bubble.getContext(), 1);
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) pinIcon.getLayoutParams();
                // Layout params are only reassigned when the margin actually changes, which avoids
                // a layout request on every bind.
                if (mp.topMargin != margin) {
                    mp.setMargins(margin, margin, margin, margin);
                    pinIcon.setLayoutParams(mp);
                }
            }
        }

        /**
         * 右侧气泡有回复时，回复栏最小宽度与气泡一致
         *
         * @param item
         */
        public void adjustBubbleWidth(RecMessageItem item) {
            // Runs after bindContent, so the re-measured bubble includes the content. The minimum
            // width it sets is cleared at the start of the next bind.
            if (side == 1 && item.replyCount > 0) {
                int[] widthSpecArr = MessageItemFactory.makeWidthMeasureSpec(activity, View.MeasureSpec.EXACTLY);
                frameView.measure(widthSpecArr[0], widthSpecArr[1]);
                int measuredWidth = bubble.getMeasuredWidth();
                contentHelper.replyView.setMinimumWidth(measuredWidth);
            }
        }

        public void setBubbleBackground(View bubble, RecMessageItem item) {
            // Middle items take precedence over isLeftShow, and a visible quick-expression strip
            // overrides both.
            if (hasQuickExprs()) {
                bubble.setBackgroundResource(R.drawable.message_bubble_no_border);
                return;
            }
            int res;
            if (item.isMiddle) {
                res = R.drawable.message_bubble_with_border;
            } else if (item.isLeftShow()) {
                res = R.drawable.message_bubble_left_with_border;
            } else {
                res = R.drawable.message_bubble_right_with_border;
            }
            bubble.setBackgroundResource(res);

        }

        /**
         * Returns the largest of three widths, each 0 when its part is absent: the reply view
         * measured against the screen width, bubbleMaxWidth when the reply bar shows, and the
         * strip plus its left and right margins. Example: a 300px strip with 10px margins, a 250px
         * reply view and no reply bar give max(250, 0, 320) = 320.
         */
        public int measureContentWidth() {
            int max = 0;
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int flag = 0;
            if (isReplyShown()) {
                flag = bubbleMaxWidth;
            }
            if (hasQuickExprs()) {
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
                quickExprLayout.measure(widthMeasureSpec, heightMeasureSpec);
                max = quickExprLayout.getMeasuredWidth();

                ViewGroup.LayoutParams lp = quickExprLayout.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    max = max + ((ViewGroup.MarginLayoutParams) lp).leftMargin + ((ViewGroup.MarginLayoutParams) lp).rightMargin;
                }
            }
            int replyViewWidth = 0;
            if (contentHelper.isReplyViewVisible()) {
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
                contentHelper.replyView.measure(widthMeasureSpec, heightMeasureSpec);
                replyViewWidth = contentHelper.replyView.getMeasuredWidth();
            }
            return Math.max(Math.max(replyViewWidth, flag), max);
        }

        void hideFakeSystemMsg() {
            if (fakeSystemView == null) {
                return;
            }
            fakeSystemView.setVisibility(View.GONE);
        }

        /**
         * A null targetMsg hides the extra text. The click listener is replaced on every show, so
         * it always carries the current actionData.
         */
        void showFakeSystemMsg(String systemmsg, String targetMsg, String actionData) {
            if (fakeSystemView == null) {
                return;
            }
            fakeSystemView.setVisibility(View.VISIBLE);
            systemMsgText.setText(systemmsg);
            extraText.setVisibility(targetMsg == null ? View.GONE : View.VISIBLE);
            extraText.setText(targetMsg);
            extraText.setOnClickListener(view -> openLink(actionData, view));
        }

        /**
         * The same three holder types that get no outer padding in layoutQuickExprs.
         */
        private boolean isTextLike() {
            return contentHolder instanceof TextMsgHolder || contentHolder instanceof ReplyLinkMsgHolder || contentHolder instanceof ReplyImageMsgHolder;
        }

        /**
         * Reflects the last layoutQuickExprs call, so it only describes the current item during or
         * after that step of binding.
         */
        public boolean hasQuickExprs() {
            return quickExprLayout != null && quickExprLayout.getVisibility() == View.VISIBLE;
        }

        /**
         * With quick expressions under it the bubble has no border, so content that draws its own
         * background uses the rounded corner style.
         */
        public boolean isCornerStyle() {
            return hasQuickExprs();
        }

        public boolean isReplyShown() {
            // Reflects the last bindReply call for this holder.
            return replyContainer != null && replyContainer.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Only one blink is tracked per provider; startBlink ends the previous one before replacing
     * it.
     */
    private ObjectAnimator blinkAnimator = null;

    private ObjectAnimator createBlinkAnimator(View blinkView, HighlightState highlight) {
        // Alpha goes from 1.0 to 0.3, reversed, with 5 repeats: six 300ms passes, 1.8s in all,
        // ending back at 1.0.
        ObjectAnimator blinkAnimator = ObjectAnimator.ofFloat(blinkView, "alpha", 1.0F, 0.3F);
        blinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        blinkAnimator.setRepeatCount(5);

        blinkAnimator.setDuration(300);

        blinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("devtest", "MsgProvider blinkAnimator onEnd, set hiId to null");
                // Clearing highlightMsgId stops later binds of this message from blinking again.
                // end() also triggers this listener, so callers remove listeners first when the id
                // must survive.
                highlight.highlightMsgId = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //do nothing
            }
        });
        blinkAnimator.start();
        return blinkAnimator;
    }

    private void scheduleBlink(FrameHolder holder, RecMessageItem item, HighlightState highlight) {
        Logger.d("MsgProvider", "jumpMsgBlink, content = " + item.content + ", msgid = " + item.msgId + ", highlightId = " + highlight.highlightMsgId + ", holder = " + holder);
        // The check is posted so it runs after this bind pass; by then the holder may already show
        // another item.
        if (holder.bubble.getTag() == null) {
            return;
        }
        holder.bubble.post(() -> startBlink(holder, highlight));
    }

    private void startBlink(FrameHolder holder, HighlightState highlight) {
        //这个item是复用的，有可能与msgId对不上
        RecMessageItem item = (RecMessageItem) holder.bubble.getTag();
        if (item == null) {
            return;
        }

        Logger.d("MsgProvider", "jumpMsgBlink postrun, msgid = " + item.msgId + ", highId = " + highlight.highlightMsgId + ", holder = " + holder);

        // If the holder now shows another message and the running blink targets this bubble, the
        // blink is ended; its end listener then clears highlightMsgId.
        if (!TextUtils.equals(highlight.highlightMsgId, item.msgId)) {
            if (blinkAnimator != null && blinkAnimator.isRunning() && blinkAnimator.getTarget() == holder.bubble) {
                blinkAnimator.end();
            }
            return;
        }

        // Types 14 and 0, and non-operable types, never blink, and highlightMsgId is left
        // unchanged.
        if (item.msgType == 14 || item.msgType == 0
                || !MsgTypes.isOperable(item.msgType)) {
            //不需要闪烁的不设置动画
            return;
        }
        Logger.d("MsgProvider", "jumpMsgBlink postrun, 111 ");
        // Listeners are removed before end() so the old animation cannot null the id that the new
        // one is highlighting.
        if (blinkAnimator != null && blinkAnimator.isRunning()) {
            blinkAnimator.removeAllListeners();
            //一个一个闪
            blinkAnimator.end();
        }
        //开启一个闪烁动画，结束时置空hid
        blinkAnimator = createBlinkAnimator(holder.bubble, highlight);
    }

    @Override
    protected void onBindViewHolder(@NonNull FrameHolder holder, @NonNull RecMessageItem item, HighlightState highlight) {
        // Frame work runs only when itemType is not 0, and its order matters. The reply view's
        // minimum width is reset before the helpers bind. measureBubbleWidth must come before
        // layoutQuickExprs, which uses bubbleMaxWidth. bindReply must also come before
        // layoutQuickExprs, which reads the reply bar's visibility.
        if (itemType != 0) {
            holder.contentHelper.replyView.setMinimumWidth(0);//每次刷新宽度要重置
            holder.contentHelper.bind(item, highlight);
            holder.bubbleHelper.bind(item, highlight);
            holder.decorHelper.bind(item, highlight);
            holder.extraHelper.bind(item, highlight);
            holder.measureBubbleWidth();
            if (itemType == -1) {
                holder.bindReply(item, highlight);
            }
            holder.layoutQuickExprs(item, highlight);
        }

        if (!TextUtils.isEmpty(item.fakeSystemMessageContent)) {
            holder.showFakeSystemMsg(item.fakeSystemMessageContent, item.fakeSystemMessageExtraText, item.fakeSystemMessageExtraActionData);
        } else {
            holder.hideFakeSystemMsg();
        }
        // position is one less than getItemPosition, and the action helper also gets the item one
        // below that. For example, getItemPosition 5 gives position 4 and the item at 3.
        int position = getItemPosition(holder) - 1;

        holder.actionHelper.bind(item, getAdapter().getItem(position - 1), highlight, position, getAdapter().getItemCount());

        // msgType 9 stops here: it gets no bubble mode, content binding, tag, click listeners or
        // blink.
        if (item.msgType == 9) {
            return;
        }

        holder.bubble.setIsMergeMode(highlight.multiSelectMode);

        // msgType 23 uses the same stretch-to-maximum trick as measureBubbleWidth. Other types
        // reset the minimum width, since holders are reused.
        if (item.msgType == 23) {
            holder.bubble.setMinimumWidth(99999);
        } else {
            holder.bubble.setMinimumWidth(0);
        }

        //真实地去绘制具体的内容
        bindContent((SubViewHolder) holder.contentHolder, (Content) item, highlight, position);

        //宽度调整
        holder.adjustBubbleWidth(item);

        // This tag is what scheduleBlink and startBlink read later.
        holder.bubble.setTag(item);//主要是跳彩，顺便设置tag
        holder.bubble.setOnClickListener(highlight.itemClickListener);

        // Types 14 and 0, non-operable types and a missing long-click listener leave long press
        // unset. Otherwise both the bubble and the content view carry the item and the listener.
        if (item.msgType == 14 || item.msgType == 0 || !MsgTypes.isOperable(item.msgType)) {
            //不设置长按
        } else if (highlight.itemLongClickListener == null) {
            //do nothing
        } else {//设置气泡长按操作
            holder.bubble.setTag(item);
            holder.bubble.setOnLongClickListener(highlight.itemLongClickListener);
            holder.contentHolder.itemView.setTag(item);
            holder.contentHolder.itemView.setOnLongClickListener(highlight.itemLongClickListener);
        }
        scheduleBlink(holder, item, highlight);

        // The check only runs while bottomScrollOffset holds Integer.MIN_VALUE. When the bound
        // message matches getEdgeMessage(false), the offset becomes 0 and the jump button label is
        // updated, so it does not repeat while the offset stays 0.
        if (this.activity instanceof ChatActivity) {
            ChatActivity chatActivity = (ChatActivity) this.activity;
            ChatAdapterWrapper presenter = chatActivity.chatPresenter;
            if (presenter != null && presenter.bottomScrollOffset == Integer.MIN_VALUE) {
                RecMessageItem edgeItem = presenter.getEdgeMessage(false);
                if (edgeItem != null && TextUtils.equals(edgeItem.msgId, item.msgId)) {
                    presenter.bottomScrollOffset = 0;
                    presenter.updateJumpToBottomButton("接近底部最新消息");
                }
            }
        }
    }

    /**
     * Called after the frame is fully laid out for this item, so subclasses may query the
     * FrameHolder, as CharExprProvider does.
     */
    protected abstract void bindContent(@NonNull SubViewHolder holder, @NonNull Content item,
                                        HighlightState state, int position);

    /**
     * 子类按需处理payload局部刷新
     */
    protected void bindPayload(@NonNull SubViewHolder holder, @NonNull Content item, int position, Object payload) {
    }

    @Override
    protected void onBindPayload(@NonNull FrameHolder holder, @NonNull RecMessageItem item, int position, Object payload) {
        // Partial updates skip all frame work and go straight to the subclass.
        bindPayload((SubViewHolder) holder.contentHolder, (Content) item, position, payload);
    }

    /**
     * Receives the same viewType as the frame, so a subclass can style its view per side.
     */
    protected abstract ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                         int viewType);

    @NonNull
    @Override
    protected FrameHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        View frameView = inflater.inflate(R.layout.message_root_frame, parent, false);
        ViewGroup contentFrame = frameView.findViewById(R.id.message_frame_root);
        //根据不同类型添加布局
        //-1 左气泡 0 中性气泡 1 右气泡
        int id = R.layout.message_middle_frame;//默认为中性
        // Any viewType other than -1 or 1 uses the middle layout.
        if (viewType == -1) {
            id = R.layout.message_left_frame;
        } else if (viewType == 1) {
            id = R.layout.message_right_frame;
        }
        View side_frame = inflater.inflate(id, contentFrame, false);
        // The side frame is inserted at index 0, ahead of any views the root container already
        // holds.
        contentFrame.addView(side_frame, 0);
        //实际内容item
        ContentHolder holder = createContentHolder(inflater, parent, viewType);
        FrameHolder frameHolder = new FrameHolder(activity, frameView, holder, viewType);
        //给content的viewHolder设置parent
        holder.setFrameHolder(frameHolder);
        return frameHolder;
    }
}
