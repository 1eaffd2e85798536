/*
 * Drives the voice assistant screen. It finds the activity's views and owns the chat list, whose
 * adapter is wrapped in a header and footer adapter. It also switches the bottom area between a
 * voice layout and a text input layout. User actions flow from onClick and the AssistantCallback
 * methods into AssistantController calls such as setState, performClick, sendText and startVoice
 * or stopVoice. The controller calls back through the voice view methods to add messages, cards,
 * recognized text and listening states. init must run before the other methods, because it creates
 * the helpers they use.
 */
package com.galvonex.assistant.ui;

import cards.CardItem;
import chat.ChatMessage;
import chat.TextMessage;
import chat.WelcomeMessage;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.airbnb.lottie.LottieAnimationView;
import com.melvenix.android.ui.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.galvonex.PermissionDialogUtils.CommonPermissionTipDialog;
import com.galvonex.PermissionDialogUtils.PermTipItem;
import com.galvonex.assistant.AssistantController;
import com.galvonex.assistant.adapter.AssistantAdapter;
import com.galvonex.assistant.adapter.anim.SlideInOutBottomItemAnimator;
import com.galvonex.assistant.business.AsCommand;
import com.galvonex.assistant.net.model.AssistantJump;
import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.CardClickTextBean;
import com.galvonex.assistant.net.model.SRobotUserModel;
import com.galvonex.assistant.net.model.SVoiceModel;
import com.galvonex.utils.ViewAspectUtils;

import io.adaptivecards.objectmodel.HostConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import keyboard.KeyboardManager;

import log.Logger;

import app.util.LoadingDialogs;
import app.util.ResourceUtils;
import common.DensityUtils;

import recycler.RecyclerViewUtils;

import device.InputMethodUtils;
import device.BarUtils;

import permission.PermissionUtils;

import callback.AssistantCallback;

import helper.ChatListHelper;
import helper.JumpParser;

import config.AppContextHolder;

import settings.AssistantSettings;

/**
 * Plays three roles: click listener for its own buttons, AssistantCallback for adapter and
 * quick-entry events, and the voice view that the controller drives.
 */
public class AssistantView implements View.OnClickListener, AssistantCallback, voice.AssistantView {

    private AssistantController controller;
    private AssistantActivity activity;
    private RecyclerView chatRecycler;
    private GuideViewHolder guideViewHolder;
    private Handler handler;
    private AssistantAdapter adapter;
    private LinearLayoutManager layoutManager;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;
    /**
     * Adapter position, header count included, of the last user text sent. scrollToLast and
     * onKeyboardHidden act only when it is above 0, so -1 means there is nothing to scroll to.
     */
    private int scrollPosition = -1;
    private ImageView closeButton;
    private ImageView helpButton;
    private VoiceButtonAnimator voiceAnimator;
    private TextView confirmButton;
    private QuickEntryController quickEntry;
    private View bottomBar;
    private EditText inputEdit;
    private View bottomInput;
    private ImageView voiceButton;
    private ImageView keyboardButton;
    private View bottomBg;
    private ImageView silentButton;
    private LottieAnimationView topAnim;
    private TipController tipController;
    //跳转标识状态
    private boolean pendingJump;
    /**
     * Keeps the footer spacer to a single add, since both init and checkJumpIntent call
     * adjustBottomSpace.
     */
    private boolean bottomSpaceAdded;

    /**
     * Only looks up views and registers this object as click listener. The guide holder, animator,
     * quick entry, tip controller and adapter are created in init.
     */
    AssistantView(AssistantActivity activity, AssistantController controller, Handler handler) {
        this.activity = activity;
        this.controller = controller;
        this.handler = handler;

        chatRecycler = activity.findViewById(R.id.act_assistant_rv_chat);
        closeButton = activity.findViewById(R.id.act_assistant_iv_close);
        helpButton = activity.findViewById(R.id.act_assistant_iv_help);
        confirmButton = activity.findViewById(R.id.tv_confirm);
        inputEdit = activity.findViewById(R.id.et_input);
        voiceButton = activity.findViewById(R.id.iv_voice);
        bottomInput = activity.findViewById(R.id.rl_bottom_input);
        bottomBg = activity.findViewById(R.id.ll_bottom_bg);
        keyboardButton = activity.findViewById(R.id.iv_keyboard);
        silentButton = activity.findViewById(R.id.iv_silent);
        topAnim = activity.findViewById(R.id.lav_anim_top);
        bottomBar = activity.findViewById(R.id.rl_bottom_bar);
        if (!AssistantSettings.isEasStyle()) {
            topAnim.setAnimation("voice_assistant/default/assistant_guide_t_small.json");
        } else {
            topAnim.setAnimation("voice_assistant/eas/assistant_guide_t_small.json");
        }
        // Tag "0" means the close button closes the page, and setCloseState switches it to "1" for
        // going back to the guide. onCloseClick parses this tag as an integer, and this class only
        // ever sets "0" or "1".
        closeButton.setTag(String.valueOf(0));

        silentButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);

    }

    /**
     * Order matters here. setupAnimatorListener, setMuteIcon and showVoiceLayout use voiceAnimator
     * and quickEntry, so those are created first. The adapters must exist before the runnable
     * posted by adjustBottomSpace adds its footer.
     */
    public void init() {
        guideViewHolder = new GuideViewHolder(activity, this, handler);
        voiceAnimator = new VoiceButtonAnimator(activity);
        quickEntry = new QuickEntryController(activity, this);
        tipController = new TipController(this, guideViewHolder, activity);
        // The view is attached before setMuteIcon runs, because setMuteIcon forwards the mute flag
        // to the controller.
        controller.attachView(this);
        setupAnimatorListener();
        setMuteIcon(AssistantSettings.isMute());

        layoutManager = new LinearLayoutManager(activity);
        chatRecycler.setLayoutManager(layoutManager);

        adapter = new AssistantAdapter(new ArrayList<>(), this);
        // Positions in the RecyclerView are shifted by the header count, which is why sendInput
        // adds getHeaderCount to the index returned by addUserText.
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        chatRecycler.setAdapter(headerAdapter);

        RecyclerView.ItemAnimator itemAnimator = new SlideInOutBottomItemAnimator(chatRecycler);
        itemAnimator.setAddDuration(500);
        chatRecycler.setItemAnimator(itemAnimator);
        adjustBottomSpace();
        showVoiceLayout();

        InputMethodUtils.hideSoftInput(activity);
        KeyboardManager.getInstance().register(
                activity.findViewById(android.R.id.content), keyboardListener);

        // Colors the whole window root with the input color, not just the bottom bar.
        bottomBar.getRootView().setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.assistant_input_color, null));
        checkRecordPermission();
    }

    /**
     * Clears the saved scroll target and stops the guide and ring animations. The null checks let
     * it run even when init never ran.
     */
    public void reset() {
        scrollPosition = -1;
        if (guideViewHolder != null) {
            guideViewHolder.release();
        }
        if (voiceAnimator != null) {
            voiceAnimator.cancelAnimations();
        }
    }

    VoiceButtonAnimator getVoiceAnimator() {
        return voiceAnimator;
    }

    boolean isInputVisible() {
        return bottomInput != null && bottomInput.getVisibility() == View.VISIBLE;
    }

    void onAssistantIdle() {
    }

    void setPendingJump(boolean jump) {
        pendingJump = jump;
    }

    void showGuideView() {
        guideViewHolder.showGuide();
    }

    /**
     * Help button path: sets controller state 6 and performs the SHOW_GUIDE command click. It then
     * sets pendingJump, so the next appendMessage goes through ChatListHelper.addMessage instead
     * of adapter.addMessage.
     */
    private void showGuide() {
        controller.setState(6);
        ButtonClick click = ButtonClick.getCmdButtonClick(AsCommand.SHOW_GUIDE);
        controller.performClick(click);
        setPendingJump(true);
    }

    /**
     * Voice is stopped before the input layout is shown, so recognition does not keep running
     * while the user types.
     */
    private void switchToInput() {
        controller.stopVoice();
        inputEdit.setFocusable(true);
        showInputLayout();
        InputMethodUtils.showSoftInput(activity);
    }

    /**
     * Handler message 1 is removed first, as appendMessage and resetTips also do. refreshState
     * runs before the empty check, so tapping confirm with no text still refreshes the network and
     * permission state.
     */
    private void sendInput() {
        handler.removeMessages(1);
        if (adapter == null) {
            return;
        }
        refreshState();
        String text = inputEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        inputEdit.setText("");
        controller.setState(6);
        controller.sendText(text);
        guideViewHolder.hide();
        InputMethodUtils.hideSoftInputFromView(inputEdit);
        // Example: addUserText returns 4 and there is 1 header, so scrollPosition becomes 5, and
        // the later keyboard hide leads to a scroll to row 5. If the sum is 0 or less, the
        // previous value stays.
        int position =
                adapter.addUserText(UUID.randomUUID().toString(), text, null) + headerAdapter
                        .getHeaderCount();
        if (position > 0) {
            scrollPosition = position;
        }
    }

    /**
     * Reads the stored flag, writes its opposite, and passes the new value to setMuteIcon, which
     * updates both the icon and the controller.
     */
    private void toggleSilent() {
        boolean silent = AssistantSettings.isMute();
        AssistantSettings.setMute(!silent);
        setMuteIcon(!silent);
    }

    private void switchToVoice() {
        showVoiceLayout();
        InputMethodUtils.hideSoftInput(activity);
    }

    /**
     * Mirrors showInputLayout: the text bar hides, and the keyboard switch, voice bottom layout
     * and background show. The quick-entry strip is re-anchored to the voice layout.
     */
    private void showVoiceLayout() {
        inputEdit.clearFocus();
        bottomInput.setVisibility(View.GONE);
        keyboardButton.setVisibility(View.VISIBLE);
        voiceAnimator.setBottomVisible(true);
        bottomBg.setVisibility(View.VISIBLE);
        quickEntry.setInputMode(false);
    }

    /**
     * Reverses showVoiceLayout, hides the tips and makes sure the top animation is playing. The
     * controller is notified last, after the views are in their input state.
     */
    private void showInputLayout() {
        bottomBg.setVisibility(View.GONE);
        bottomInput.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.GONE);
        inputEdit.requestFocus();
        voiceAnimator.setBottomVisible(false);
        quickEntry.setInputMode(true);
        tipController.hideTips();

        ensureTopAnim();

        controller.onInputShown();
    }

    /**
     * Showing the list always returns the close button to plain close mode.
     */
    private void showChatList() {
        guideViewHolder.hide();
        chatRecycler.setVisibility(View.VISIBLE);
        setCloseState(false);
    }

    private void setMuteIcon(boolean isMute) {
        silentButton.setImageResource(isMute ? R.drawable.voice_assistant_btn_mute : R.drawable.voice_assistant_btn_mute_cancel);
        controller.setMute(isMute);
    }

    /**
     * Back-button target: hides the list and shows the guide again. The close tag is reset by the
     * caller.
     */
    private void hideChatList() {
        chatRecycler.setVisibility(View.GONE);
        guideViewHolder.showGuide();
    }

    /**
     * Replays the top animation only when it is hidden or stopped, so an animation already running
     * is not restarted.
     */
    private void ensureTopAnim() {
        if (topAnim == null
                || topAnim.getVisibility() != View.VISIBLE
                || !topAnim.isAnimating()) {
            showTopAnim();
        }
    }

    /**
     * Both callbacks check that the text input bar is visible before hiding the voice bottom
     * layout, so in voice mode the keyboard does not touch it.
     */
    private final KeyboardManager.KeyboardListener keyboardListener =
            new KeyboardManager.KeyboardListener() {
                @Override
                public void onKeyboardHidden() {
                    if (bottomInput.getVisibility() == View.VISIBLE) {
                        voiceAnimator.setBottomVisible(false);
                    }
                    // After a send has set scrollPosition, hiding the keyboard posts handler
                    // message 3. Otherwise any pending message 3 is removed.
                    if (scrollPosition > 0) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.removeMessages(3);
                    }
                }

                @Override
                public void onKeyboardShown(int keyboardHeightInPx) {
                    // Showing the keyboard while typing resets scrollPosition, so a later hide
                    // does not scroll back to an older message.
                    if (bottomInput.getVisibility() == View.VISIBLE) {
                        voiceAnimator.setBottomVisible(false);
                        scrollPosition = -1;
                    }
                }

                @Override
                public void onKeyboardStateChanged() {
                }
            };

    /**
     * Tag 1 means back: the button returns to close mode and the guide replaces the list. Any
     * other tag, or no tag, closes the page through activity.closePage.
     */
    private void onCloseClick(View closeView) {
        if (closeView.getTag() != null
                && Integer.parseInt(String.valueOf(closeView.getTag())) == 1) {
            setCloseState(false);
            hideChatList();
        } else {
            activity.closePage();
        }
    }

    /**
     * Builds a StartIntent click carrying "LightAppId=" plus the jump's app id. It adds a
     * customer-service quick entry from the jump's recommendation fields, then performs the click
     * with state 6. pendingJump is cleared, unlike in showGuide, which sets it.
     */
    void handleJump(AssistantJump jump) {
        ButtonClick click = ButtonClick.generateAssistantJumpClick("StartIntent",
                "LightAppId=" + jump.getLightAppId(), false);
        quickEntry.addCustomerServiceEntry(jump.getRecommendImage(), jump.getRecommendTitle(),
                jump.getRecommendUrl());
        controller.setState(6);
        controller.performClick(click);
        setPendingJump(false);
    }

    /**
     * Always shows the list, dismisses any loading dialog and removes handler message 1. A pending
     * jump is consumed once by the ChatListHelper path. The quick-entry strip is then replaced
     * with this message's entries and voice model.
     */
    void appendMessage(ChatMessage message, boolean isJump) {
        showChatList();
        LoadingDialogs.getInstance().dismiss();
        handler.removeMessages(1);
        if (pendingJump) {
            pendingJump = false;
            ChatListHelper.addMessage(adapter, message, headerAdapter, layoutManager, false);
        } else {
            adapter.addMessage(message);
        }
        List<CardClickTextBean> bean = message.getQuickEntries();
        SVoiceModel model = message.getVoiceModel();
        quickEntry.setEntries(bean, model);

    }

    /**
     * Only request code 101, the one checkRecordPermission uses, closes the tip dialog. The grant
     * results are not read here.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 101) {
            return;
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Busy state disables the open ring, which also starts rotating, together with the keyboard
     * switch and the confirm button. The controller reaches it through showLoading.
     */
    void setInputBusy(boolean busy) {
        voiceAnimator.setBusy(busy);
        keyboardButton.setEnabled(!busy);
        confirmButton.setEnabled(!busy);
    }

    void scrollToLast() {
        if (scrollPosition > 0) {
            layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
        }
    }

    void showTopAnim() {
        topAnim.setVisibility(View.VISIBLE);
        topAnim.playAnimation();
    }

    /**
     * Picks one of four states in priority order: no network, then no record permission, then a
     * non-empty chat list, then the idle guide. Example: network up, permission granted and 0
     * items shows the idle guide and hides the list. The open button is enabled only in the last
     * two states.
     */
    void refreshState() {
        if (guideViewHolder == null || voiceAnimator == null) {
            Logger.d("RobotViewPd", "init failed.");
            return;
        }
        if (!NetworkStateReceiver.isNetworkAvailable()) {
            guideViewHolder.showNoNetwork();
            voiceAnimator.setOpenEnabled(false);
            chatRecycler.setVisibility(View.GONE);
        } else {
            if (!PermissionUtils.hasPermission(
                    activity,
                    Manifest.permission.RECORD_AUDIO)) {
                guideViewHolder.showNoPermission();
                voiceAnimator.setOpenEnabled(false);
                chatRecycler.setVisibility(View.GONE);
            } else {
                voiceAnimator.setOpenEnabled(true);
                if (adapter.getItemCount() > 0) {
                    showChatList();
                } else {
                    guideViewHolder.showIdle(null);
                    chatRecycler.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Recognized speech hides the tips and drops handler message 1, then ensures the top animation
     * and shows the list. Finally ChatListHelper adds the text under msgId.
     */
    void addResult(String result, String msgId) {

        resetTips();
        ensureTopAnim();

        showChatList();
        ChatListHelper.addResult(adapter, result, msgId, headerAdapter, layoutManager);
    }

    /**
     * The empty state hides the list, shows the idle guide and starts the rotating tips.
     */
    void showEmpty() {
        chatRecycler.setVisibility(View.GONE);
        guideViewHolder.showIdle(null);
        tipController.startTips();

    }

    /**
     * true sets tag "1" and the back icon, and false sets tag "0" and the close icon. onCloseClick
     * relies on this pairing.
     */
    void setCloseState(boolean toLast) {
        closeButton.setTag(String.valueOf(toLast ? 1 : 0));
        closeButton.setImageResource(toLast ? R.drawable.selector_nav_btn_back_light
                : R.drawable.selector_assistant_close);
    }

    /**
     * Non-empty text opens the input layout and keyboard, fills the field and puts the cursor at
     * its end. Empty text does nothing.
     */
    @Override
    public void onTextModifyToKeyboard(String text) {
        Logger.d("RobotViewPd", "onTextModifyToKeyboard");
        if (!TextUtils.isEmpty(text)) {
            showInputLayout();
            InputMethodUtils.showSoftInput(activity);
            inputEdit.setText(text);
            inputEdit.setSelection(inputEdit.getText().length());
        }
    }

    @Override
    public void onClickItem(ButtonClick click) {
        Logger.d("RobotViewPd", "onClickItem");
        if (click == null) {
            return;
        }
        if (click.isShowLoading()) {
            LoadingDialogs.getInstance()
                    .show(activity, ResourceUtils.getString(R.string.dealing_im), true, true);
        }
        controller.setState(6);
        controller.performClick(click);

    }

    @Override
    public void onCardResult(boolean success, ButtonClick click, String jsonResult) {
        if (!success) {
            LoadingDialogs.getInstance().dismiss();
        } else {
            controller.handleCardResult(click, jsonResult);
        }
    }

    /**
     * The after runnable is posted to the RecyclerView's queue, so it runs after the current call
     * returns rather than inline.
     */
    @Override
    public void addText(String text, Runnable after) {
        Logger.d("RobotViewPd", "addText");
        ChatListHelper.addMessage(adapter, new TextMessage(text), headerAdapter, layoutManager, false);
        if (after != null) {
            chatRecycler.post(after);
        }
    }

    /**
     * A welcome message is added only when the model has non-empty text. It passes true as the
     * last ChatListHelper flag, where addText passes false.
     */
    @Override
    public void fetchWelcome(SRobotUserModel robotUserModel) {
        Logger.d("RobotViewPd", "fetchRobotUserToWelcome");
        if (robotUserModel != null
                && !TextUtils.isEmpty(robotUserModel.getText())) {
            ChatListHelper.addMessage(adapter, new WelcomeMessage(robotUserModel.getText()),
                    headerAdapter, layoutManager, true);
        }
    }

    @Override
    public AssistantActivity getActivity() {
        return activity;
    }

    @Override
    public HostConfig getHostConfig() {
        return controller.getHostConfig();
    }

    @Override
    public void sendClick(ButtonClick click) {
        if (click != null) {
            controller.sendClick(click);
        }
    }

    @Override
    public void sendEvent(int refer, String select, String text) {
        controller.sendEvent(refer, select, text);
    }

    /**
     * Set by the delayed runnable in checkRecordPermission, and dismissed and cleared in
     * onPermissionResult. It stays null when permission was already granted.
     */
    CommonPermissionTipDialog permissionDialog;

    /**
     * Dispatches on view identity. The open ring is not handled here; its click goes through
     * setupAnimatorListener.
     */
    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            sendInput();
        } else if (v == keyboardButton) {
            switchToInput();
        } else if (v == silentButton) {
            toggleSilent();
        } else if (v == voiceButton) {
            switchToVoice();
        } else if (v == helpButton) {
            showGuide();
        } else if (v == closeButton) {
            onCloseClick(v);
        }
    }

    void resetTips() {
        tipController.hideTips();
        handler.removeMessages(1);
    }

    /**
     * Returns true whenever the intent parses to a jump, even if guideViewHolder is still null and
     * nothing was set up. For a jump it forces mute on, hides help, shows the idle guide and opens
     * input when asked. After 1000 ms it sends handler message 2 carrying the jump.
     */
    boolean checkJumpIntent() {
        AssistantJump jump = JumpParser.parse(activity.getIntent());
        if (jump != null) {
            if (guideViewHolder != null) {
                showChatList();
                resetTips();

                AssistantSettings.setMute(true);
                setMuteIcon(true);
                helpButton.setVisibility(View.GONE);

                guideViewHolder.showIdle(this);
                if (jump.isShowKeyboard()) {
                    showInputLayout();
                }
                adjustBottomSpace();

                Message message = handler.obtainMessage(2, jump);
                handler.sendMessageDelayed(message, 1000);
            }
            return true;
        }
        return false;
    }

    /**
     * Tapping the ring stops voice and then starts it, so any running session is replaced by a new
     * one.
     */
    private void setupAnimatorListener() {
        voiceAnimator.setOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.stopVoice();
                controller.startVoice();
            }
        });
    }

    /**
     * Runs 200 ms later on bottomInput's queue. The tip dialog is shown only when permission is
     * missing, but requestPermission with code 101 is called in either case.
     */
    private void checkRecordPermission() {
        bottomInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PermissionUtils.hasPermission(activity,
                        Manifest.permission.RECORD_AUDIO)) {
                    ArrayList<PermTipItem> items = new ArrayList<>();
                    items.add(new PermTipItem(ResourceUtils.getString(R.string.tip_title_permission_record_audio),
                            ResourceUtils.getString(R.string.tip_content_permission_record_audio)));
                    permissionDialog = new CommonPermissionTipDialog(items);
                    permissionDialog.show(activity.getSupportFragmentManager(),
                            "permTipDialog");
                }
                activity.requestPermission(101, activity,
                        Manifest.permission.RECORD_AUDIO);
            }
        }, 200);
    }

    /**
     * Adds a footer spacer after layout, once bottomBar has a height. Example: a 2340 px screen
     * minus a 300 px bar, an 80 px status bar and 150 dp (450 px at density 3) gives a 1510 px
     * spacer. No footer is added when the result is 0 or less, or when one was already added.
     */
    private void adjustBottomSpace() {
        // Reads the application context from AppContextHolder inside the runnable, when the spacer
        // is measured.
        bottomBar.post(new Runnable() {
            @Override
            public void run() {

                Context context = AppContextHolder.get();

                int bottomHeight = bottomBar.getHeight();

                Logger.d("RobotViewPd", "bottomBar height ="
                        + bottomHeight);

                int spaceHeight = ViewAspectUtils.getScreenHeight(context)
                        - bottomHeight - BarUtils.getStatusBarHeight()
                        - DensityUtils.dip2px(context, 150.0F);


                if (spaceHeight > 0 && !bottomSpaceAdded) {
                    bottomSpaceAdded = true;
                    Space space = new Space(activity);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, spaceHeight);
                    space.setLayoutParams(layoutParams);

                    // The RecyclerView is prepared before the footer is added.
                    RecyclerViewUtils.prepare(chatRecycler);

                    headerAdapter.addFooterView(space);
                }
            }
        });
    }

    @Override
    public void addCard(CardItem item, boolean replace) {
        appendMessage(item, false);
    }

    @Override
    public void onNoCard() {
        LoadingDialogs.getInstance().dismiss();
    }

    @Override
    public void showListening() {
        voiceAnimator.playOpenAnim();
    }

    @Override
    public void showIdle() {
        voiceAnimator.stopListening();
    }

    @Override
    public void showSpeaking() {
        voiceAnimator.startListening();
    }

    @Override
    public void showRecognizedText(String sessionId, String text) {
        addResult(text, sessionId);
    }

    @Override
    public void onVolumeChanged(float volume) {
        voiceAnimator.updateVolume(volume);
    }

    @Override
    public void showLoading(boolean loading) {
        setInputBusy(loading);
    }

}
