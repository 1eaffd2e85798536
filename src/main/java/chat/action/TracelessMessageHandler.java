/*
 * Reveals a self-destructing chat message while its bubble is held down, and hides it again when
 * the finger lifts. On ACTION_DOWN the touch listener starts a DelayedTask of 1000. When that task
 * finishes, openTraceless fetches the content in the background through AsyncRunner, and
 * showTracelessContent fills a full-screen overlay with either text or a zoomable image. ACTION_UP
 * or ACTION_CANCEL cancels the hold timer. Only a completed hold also cancels the fetch and calls
 * hideTracelessView, which for left-side messages slides the bubble away and deletes it. pressTime
 * and pendingTaskId carry state between these steps.
 */
package chat.action;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.message.TracelessMsgRequest;
import com.dornemex.eas.eclite.message.TracelessMsgResponse;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.TracelessMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.utils.EmojiUtils;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import app.prefs.AppPrefs;
import async.AsyncRunner;
import app.util.ActivityUtils;
import app.util.DelayedTask;
import app.util.LoadingDialogs;
import app.util.ToastUtils;
import image.ImageLoader;
import cache.ImageCacheUtil;

/**
 * 阅后即焚消息
 */

public class TracelessMessageHandler {
    /**
     * Zoom factors relative to fit-to-width. Each one is multiplied by viewWidth / imgWidth in
     * onReady, so 1 fills the view width, 2 is the double-tap zoom, 4 is the maximum and 0.5 is
     * the minimum.
     */
    private final float maxScale = 4F;
    private final float minScale = 0.5f;
    private final float defaultScale = 1f;
    private final float doubleTapScale = 2f;
    /**
     * Set on each ACTION_DOWN and cleared to 0 only when the hold timer fires. A release therefore
     * hides the overlay only while this is 0, and a short tap leaves it nonzero.
     */
    private long pressTime = 0;
    /**
     * Id of the running AsyncRunner fetch, and -1 before any fetch. It is cancelled before each
     * new fetch and on release after a completed hold.
     */
    private int pendingTaskId = -1;
    private ChatPresenter host;

    public TracelessMessageHandler(ChatPresenter host) {
        this.host = host;
    }

    public TracelessTouchListener touchListener = new TracelessTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent, TracelessMsgEntity entity) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    view.setBackgroundResource(entity.isLeftShow() ? R.drawable.message_bg_traceless_left_press : R.drawable.message_bg_traceless_right_press);
                    ActivityUtils.hideSoftInput(host.activity);
                    pressTime = System.currentTimeMillis();
                    int status = entity.status;
                    // Bubbles with status 3 or 5 still get the pressed background but never start
                    // a hold timer, so they cannot be opened.
                    if (status != 3 && status != 5) {
                        // The timer is kept as a tag on the bubble, so the same DelayedTask is
                        // reused for it and ACTION_UP can find and cancel it.
                        DelayedTask task2 = (DelayedTask) view.getTag(R.id.traceless_item_touch);
                        if (task2 == null) {
                            task2 = new DelayedTask();
                            view.setTag(R.id.traceless_item_touch, task2);
                        }
                        task2.start(1000, new DelayedTask.Callback() {
                            @Override
                            public void onTick(long remaining) {

                            }

                            @Override
                            public void onFinish() {
                                // Clearing pressTime marks the hold as complete, which lets the
                                // coming ACTION_UP close the overlay.
                                pressTime = 0;
                                if (view.getParent() != null) {
                                    // Stops the parent from intercepting the rest of the gesture.
                                    // Without this, a move could turn into a scroll and cancel the
                                    // hold while the content is open.
                                    view.getParent().requestDisallowInterceptTouchEvent(true);
                                }
                                openTraceless(view, entity);
                            }
                        });
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Every release cancels the hold timer, so lifting before it fires means the
                    // fetch never starts.
                    DelayedTask task2 = (DelayedTask) view.getTag(R.id.traceless_item_touch);
                    if (task2 != null) {
                        task2.cancel();
                    }
                    view.setBackgroundResource(entity.isLeftShow() ? R.drawable.message_bg_traceless_left_normal : R.drawable.message_bg_traceless_right_normal);
                    if (view.getParent() != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // Only a completed hold reaches here. This also holds if no ACTION_DOWN set
                    // pressTime, because its initial value is 0.
                    if (pressTime == 0) {
                        AsyncRunner.getInstance().getTaskManager().cancel(pendingTaskId, true);
                        LoadingDialogs.getInstance().dismissLoading();
                        hideTracelessView(view, entity);
                    }
                }
                break;
            }
            // Returning true consumes each event, so this view keeps receiving the rest of the
            // gesture.
            return true;
        }
    };

    /**
     * Returns early when the overlay is missing or not visible. This makes a second call a no-op,
     * such as the countdown finishing and then the finger lifting.
     */
    private void hideTracelessView(View view, RecMessageItem item) {
        View tracelessView = host.activity.findViewById(R.id.message_traceless);
        if (tracelessView == null) {
            return;
        }
        if (tracelessView.getVisibility() != View.VISIBLE) {
            return;
        }
        tracelessView.setVisibility(View.GONE);
        final SubsamplingScaleImageView photoView = tracelessView.findViewById(R.id.message_traceless_photo);
        photoView.setImage(com.davemorrissey.labs.subscaleview.a_2.k(R.color.black));
        // The overlay's tag holds the countdown started by showTracelessContent. Cancelling it
        // stops further ticks and a later onFinish.
        DelayedTask task = (DelayedTask) tracelessView.getTag();
        if (task != null) {
            task.cancel();
        }
        // Only left-side messages are removed. For the others the overlay simply closes.
        if (item.isLeftShow()) {
            final View itemView = view;
            // The bubble stays disabled through the 500 ms wait and the 300 ms slide, so it cannot
            // be pressed again mid-removal.
            itemView.setEnabled(false);
            tracelessView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Slides the bubble right by its own width. Then it re-enables the bubble and,
                    // only when the host activity is a ChatActivity, deletes the message.
                    startTranslateAnimation(itemView, 0,
                            itemView.getWidth(), 0, 0, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    itemView.setEnabled(true);
                                    if (host.activity instanceof ChatActivity) {
                                        ((ChatActivity) host.activity).deleteMessage2(item);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                }
            }, 500);
        }
    }

    private void openTraceless(final View view, final RecMessageItem msgItem) {
        if (msgItem == null) {
            return;
        }
        // The previous fetch is cancelled and its id replaced before the new one starts, so the
        // shared pendingTaskId always names the latest request.
        LoadingDialogs.getInstance().showLoading(host.activity, host.activity.getString(R.string.loading_traceless_msg_im));
        AsyncRunner.getInstance().getTaskManager().cancel(pendingTaskId, true);
        pendingTaskId = AsyncRunner.execute(msgItem, new AsyncRunner.AsyncCallback<RecMessageItem>() {
            // Held on the callback object so onSuccess can read what doInBackground filled in. The
            // request is identified by the chat's group id and the message id.
            TracelessMsgResponse response = null;

            @Override
            public void doInBackground(RecMessageItem data) throws AbsException {
                TracelessMsgRequest request = new TracelessMsgRequest();
                request.groupId = host.chatParams.groupId;
                request.msgId = data.msgId;
                response = new TracelessMsgResponse();
                NetSender.sendSync(request, response);
            }

            @Override
            public void onSuccess(RecMessageItem data) {
                LoadingDialogs.getInstance().dismissLoading();
                // A response that is not ok shows its error text, or a default failure string when
                // that text is empty. onFail only closes the loading dialog.
                if (response.isOk()) {
                    showTracelessContent(view, msgItem, response.msgEntity);
                } else {
                    String error = response.getError();
                    if (TextUtils.isEmpty(error)) {
                        error = host.activity.getString(R.string.loading_traceless_failed_im);
                    }
                    ToastUtils.showText(host.activity, error);
                }
            }

            @Override
            public void onFail(RecMessageItem data, AbsException exception) {
                LoadingDialogs.getInstance().dismissLoading();
            }
        });
    }

    /**
     * @param entity 消息文件实体
     */
    private void showTracelessContent(final View view, final RecMessageItem msgItem, FileMsgEntity entity) {
        // Returns without effect when the layout has no overlay view. Otherwise it always ends by
        // making the overlay visible, whatever the message type.
        final View tracelessView = host.activity.findViewById(R.id.message_traceless);
        if (tracelessView == null) {
            return;
        }
        final SubsamplingScaleImageView photoView = tracelessView.findViewById(R.id.message_traceless_photo);
        photoView.setMinimumScaleType(3);
        photoView.setDoubleTapZoomStyle(1);
        photoView.setOnImageEventListener(new SubsamplingScaleImageView.f_2() {
            @Override
            public void onReady() {
                // Once the image size is known, every scale becomes relative to fit-to-width. For
                // example, a 1080 px view and a 2160 px image give a ratio of 0.5. That yields
                // initial and zoom-out scale 0.5, double-tap scale 1.0, maximum 2.0 and minimum
                // 0.25, with source point (0, 0) as the centre.
                int imgWidth = photoView.getSWidth();
                int imgHeight = photoView.getSHeight();
                int viewWidth = photoView.getWidth();
                int viewHeight = photoView.getHeight();
                PointF center = photoView.getCenter();
                photoView.setScaleAndCenter(defaultScale * viewWidth / imgWidth, new PointF(0, 0));
                photoView.setDoubleTapZoomScaleOut(defaultScale * viewWidth / imgWidth);
                photoView.setDoubleTapZoomScaleIn(doubleTapScale * viewWidth / imgWidth);
                photoView.setMaxScale(maxScale * viewWidth / imgWidth);
                photoView.setMinScale(minScale * viewWidth / imgWidth);
            }
        });
        final TextView contentText = tracelessView.findViewById(R.id.message_traceless_content);
        View contentTextContainer = tracelessView.findViewById(R.id.message_traceless_content_parent);

        // The hint popup appears only while the flag is set. The flag is reset at once, and the
        // popup hides itself after 1000.
        if (AppPrefs.isFlagEnabled("chat_popup_traceless")) {
            AppPrefs.resetFlag("chat_popup_traceless");
            final View popup = tracelessView.findViewById(R.id.message_traceless_popup);
            popup.setVisibility(View.VISIBLE);
            popup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.setVisibility(View.GONE);
                }
            }, 1000);
        }

        final TextView timeText = tracelessView.findViewById(R.id.message_traceless_time);
        final TextView tipsText = tracelessView.findViewById(R.id.message_traceless_tips);
        // Only left-side messages get a countdown. The label starts at effectiveDuration followed
        // by "s" and is updated on each tick. The overlay closes when the countdown finishes.
        // Other messages hide both the time and the tips.
        if (msgItem.isLeftShow()) {
            timeText.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            timeText.setText(entity.effectiveDuration + "s");
            // Stored on the overlay's tag so hideTracelessView can cancel it. The same task is
            // reused each time the overlay opens.
            DelayedTask task = (DelayedTask) tracelessView.getTag();
            if (task == null) {
                task = new DelayedTask();
                tracelessView.setTag(task);
            }
            // effectiveDuration is shown as seconds and passed multiplied by 1000, so 10 shows
            // "10s" and starts the task with 10000.
            task.start(entity.effectiveDuration * 1000, new DelayedTask.Callback() {
                @Override
                public void onTick(long remaining) {
                    timeText.setText(remaining + "s");
                }

                @Override
                public void onFinish() {
                    hideTracelessView(view, msgItem);
                }
            });
        } else {
            timeText.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
        }
        // msgType 2 shows text on the fc6 background with the photo view hidden. msgType 8 or 4
        // shows an image on black with the text hidden. Any other type changes neither part before
        // the overlay is shown.
        if (entity.msgType == 2) {
            tracelessView.setBackgroundColor(host.activity.getResources().getColor(R.color.fc6));
            contentTextContainer.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            // Emoji are parsed first. The text message holder's span builder then gets the link
            // handler's callback, or null when no link handler is set.
            SpannableString text = EmojiUtils.parseEmoji(host.activity, entity.content);
            ((TextView) contentText).setText(com.galvonex.im.chat.adapter.viewholder.TextMsgHolder.createTextSpan(entity, text, R.color.fc8, (TextView) contentText, 0, host.chatLinkHandler == null ? null : host.chatLinkHandler.callback, false));
        } else if (entity.msgType == 8 || entity.msgType == 4) {
            tracelessView.setBackgroundColor(host.activity.getResources().getColor(R.color.black));

            contentTextContainer.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // The big download URL is loaded, but the delivered bitmap itself is not shown. Once
            // it is ready, the cached file for the same URL is loaded into the photo view by path,
            // or the no_photo drawable is used when no cached file is found.
            final String imageUrl = YzjRemoteUrlAssembler.buildDownloadUrl(entity.fileId, YzjRemoteUrlAssembler.DownloadType.BIG, "xuntong");
            ImageLoader.loadBitmap(host.activity, imageUrl, R.drawable.no_photo, new ImageLoader.BitmapTarget() {
                @Override
                public void onBitmapReady(Bitmap resource, w0.c<? super Bitmap> transition) {
                    if (ImageCacheUtil.getCacheFile(host.activity, imageUrl) != null) {
                        //大图本地路径
                        com.davemorrissey.labs.subscaleview.a_2 source = com.davemorrissey.labs.subscaleview.a_2.n(
                                ImageCacheUtil.getCacheFile(host.activity, imageUrl).getAbsolutePath());
                        photoView.setImage(source.l(!TextUtils.equals(entity.ext, "gif")));
                    } else {
                        photoView.setImage(com.davemorrissey.labs.subscaleview.a_2.k(R.drawable.no_photo));
                    }
                }
            });
        }
        tracelessView.setVisibility(View.VISIBLE);
    }

    public interface TracelessTouchListener {
        boolean onTouch(View view, MotionEvent motionEvent, TracelessMsgEntity entity);
    }

    /** Slides the view by the given deltas over 300 ms, telling the listener. */
    static void startTranslateAnimation(View view, float fromX, float toX, float fromY, float toY,
                                        Animation.AnimationListener listener) {
        android.view.animation.TranslateAnimation animation = new android.view.animation.TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(300);
        // Fill-after keeps the bubble at its end offset once the 300 ms are over, so it stays
        // shifted by its width until the message is deleted.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
