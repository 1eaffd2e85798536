/*
 * Runs one assistant screen: it turns speech or button clicks into requests and renders the
 * replies as cards. Recognized speech goes through sendText, and button events go through
 * sendClick. Each request posts to NetManager, and the listener feeds each returned model to
 * showModel in order. showModel picks a card type, can speak the title, and then runs
 * handleAutoJump. That can exit the activity, restart listening through toggleVoice, or route to a
 * URL. Create the controller in the activity and call destroy when the screen ends, so the
 * receiver, recognizer and synthesizer it set up are released.
 */
package com.galvonex.assistant;

import cards.BillInfoCardItem;
import cards.ButtonCardItem;
import cards.CardItem;
import cards.ErrorTipItem;
import cards.FaqCardItem;
import cards.InfoCardItem;
import cards.ListCardItem;
import cards.MultiCardItem;
import cards.ReportCardItem;
import cards.TextCardItem;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cardsupport.AssistantActions;
import cardsupport.HostConfigFactory;
import click.ClickHandler;

import com.HBIS.yzj.R;
import com.iflytek.cloud.SpeechError;
import com.galvonex.assistant.business.AsCommand;
import com.galvonex.assistant.net.SVoiceAssistantRequestV2;
import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.SMultiVoiceModel;
import com.galvonex.assistant.net.model.SVoiceModel;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.SoundPlayer;
import com.galvonex.utils.helper.PhotoPickHelper;

import io.adaptivecards.objectmodel.FeatureRegistration;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.renderer.registration.CardRendererRegistration;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import app.util.ResourceUtils;
import app.util.SchemeRouter;
import app.util.ToastUtils;
import log.Logger;
import recognizer.RecognizerFactory;
import recognizer.VoiceRecognizer;
import report.EventReporter;
import speech.SynthesizerAdapter;
import state.StateController;
import tts.TtsFactory;
import speechengine.RecognizerListener;
import tts.TtsPlayer;
import voice.AssistantView;
import voice.JumpHelper;
import voice.VoiceSettings;

public class AssistantController {
    private static final String TAG = "b";
    private NetworkBroadcast networkReceiver;
    private AssistantActivity activity;
    private EventReporter eventReporter;
    private VoiceRecognizer voiceRecognizer;
    private String sessionId;
    private TtsPlayer ttsPlayer;
    private AssistantView view;
    private StateController stateController;
    private PhotoPickHelper filePicker;
    private boolean muted;
    private ClickHandler clickHandler;
    private boolean keepAlive;
    private SVoiceModel currentModel;
    private HostConfig hostConfig;
    private boolean resumed;
    /**
     * Main-looper handler, so message 1 runs on the UI thread after the current work ends; destroy
     * removes queued messages so a late start never reaches a destroyed recognizer.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // start recognition after the wakeup has been closed
                    if (voiceRecognizer != null) {
                        voiceRecognizer.start();
                    }
                    break;
                }
            }
        }
    };

    public AssistantController(AssistantActivity activity, AssistantView view, NetworkBroadcast.NetworkListener listener) {
        this.activity = activity;
        this.view = view;
        filePicker = new PhotoPickHelper(activity);
        // StateController and EventReporter get this controller before speech and rendering are
        // set up, so they should not call back into it from their constructors.
        stateController = new StateController(this);
        eventReporter = new EventReporter(this);
        registerNetworkReceiver(listener);
        initSpeech();
        initRenderer();
        CardDialogHolder.getInstance().reset();
    }

    /**
     * A null response or a null list is ignored. Otherwise each model is shown in turn and
     * appended, never replacing the last card, so later models also overwrite currentModel.
     */
    private void handleModels(@Nullable SMultiVoiceModel data) {
        if (data == null || data.getDataList() == null) {
            return;
        }
        for (SVoiceModel model : data.getDataList()) {
            showModel(model, false);
        }
    }

    /**
     * Order matters: error tips are shown at once, with no speech or jump; empty models are
     * dropped; then a card is chosen; and only then are speech and the auto jump handled.
     */
    private void showModel(final SVoiceModel model, boolean replace) {
        this.currentModel = model;
        if (model.isErrorTip()) {
            ErrorTipItem error = new ErrorTipItem(model);
            view.addCard(error, replace);
            return;
        }
        // A model with no title, card, card list or jump URL has nothing to show or do, so it only
        // tells the view there is no card.
        if (TextUtils.isEmpty(model.getTitle()) && model.getCard() == null && model.getCardList() == null && TextUtils.isEmpty(model.getAutoJumpUrl())) {
            Logger.log(TAG, "invalid card not show.");
            view.onNoCard();
            return;
        }
        if (model.isShow()) {
            CardItem item = null;
            // A non-empty card list wins over a single card; a model with only a title, such as
            // "Hi", falls to TextCardItem.
            if (!ResourceUtils.isEmpty(model.getCardList())) {
                item = new MultiCardItem(model);
            } else if (model.getCard() == null || TextUtils.isEmpty(model.getCard().getType())) {
                item = new TextCardItem(model);
            } else {
                String cardType = model.getCard().getType();
                if (TextUtils.equals(cardType, "button")) {
                    item = new ButtonCardItem(model);
                } else if (TextUtils.equals(cardType, "info")) {
                    item = new InfoCardItem(model);
                } else if (TextUtils.equals(cardType, "list")) {
                    item = new ListCardItem(model);
                } else if (TextUtils.equals(cardType, "billInfo")) {
                    item = new BillInfoCardItem(model);
                } else if (TextUtils.equals(cardType, "report1")) {
                    item = new ReportCardItem(model);
                } else if (TextUtils.equals(cardType, "faq1")) {
                    item = new FaqCardItem(model);
                }
            }
            if (item != null) {
                view.addCard(item, replace);
            }
        } else {
            view.onNoCard();
        }
        // While speaking, the jump waits for synthesis to finish and runs only when it completes
        // without an error; when not broadcasting, or when muted, it runs straight away.
        if (model.isBroadcast() && !muted) {
            if (ttsPlayer != null) {
                ttsPlayer.speak(model.getTitle(), new SynthesizerAdapter() {
                    @Override
                    public void onCompleted(SpeechError speechError) {
                        super.onCompleted(speechError);
                        if (speechError == null) {
                            handleAutoJump(model);
                        }
                    }
                });
            }
        } else {
            handleAutoJump(model);
        }
    }

    /**
     * Stops any speech before listening so the synthesizer is not captured, then shows the
     * listening state and plays the start sound unless settings mute it. It posts message 1
     * instead of starting the recognizer directly.
     */
    private void stopWakeup() {
        Logger.log(TAG, "openOrCloseVoice: close wakeup");
        if (ttsPlayer != null) {
            ttsPlayer.stop();
        }
        view.showListening();
        if (!VoiceSettings.isMuted()) {
            SoundPlayer.getInstance().playAssistantStart();
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Null files, such as a cancelled pick, are ignored; the upload uses the click handler set
     * through setClickHandler.
     */
    private void sendFile(final ButtonClick click, File file) {
        if (file != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            AssistantActions.uploadFiles(activity, click, paths, clickHandler);
        }
    }

    /**
     * Stops the recognizer and returns the view to idle; toggleVoice and onInputShown call it
     * while listening.
     */
    private void startWakeup() {
        Logger.log(TAG, "openOrCloseVoice: open wakeup");
        if (null != voiceRecognizer) {
            voiceRecognizer.stop();
        }
        view.showIdle();
    }

    /**
     * Exit wins over everything else; continue-record restarts listening only while the activity
     * is alive, and a jump URL can still be routed after that.
     */
    private void handleAutoJump(@Nullable SVoiceModel model) {
        if (model == null) {
            return;
        }
        if (model.isExit()) {
            activity.exit();
            return;
        }
        if (model.isContinueRecord() && isActivityAlive()) {
            toggleVoice();
        }
        final String finalUrl = model.getAutoJumpUrl();
        boolean keepAlive = model.isKeepAlive();
        if (!TextUtils.isEmpty(finalUrl)) {
            JumpHelper jumpHelper = new JumpHelper(activity);
            jumpHelper.setKeepAlive(keepAlive);
            SchemeRouter.routeWithCallbacks(activity, finalUrl, null, null);
            jumpHelper.complete(true);
        }
    }

    /**
     * Created lazily and cleared at each start of speech, so all partial results of one utterance
     * share one id and the next utterance gets a new one.
     */
    private String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    private void initRenderer() {
        FeatureRegistration featureRegistration = new FeatureRegistration();
        // Declares a host feature name and version on the renderer's shared registration, which
        // cards can check as a requirement.
        featureRegistration.AddFeature("YzjAdaptiveCard", "1.2");
        CardRendererRegistration.getInstance().registerFeatureRegistration(featureRegistration);
        hostConfig = HostConfigFactory.create(activity);
    }

    private void initSpeech() {
        ttsPlayer = TtsFactory.create(activity);
        voiceRecognizer = RecognizerFactory.create(activity, new RecognizerListener() {
            @Override
            public void onBeginOfSpeech() {
                view.showSpeaking();
                // Clearing the id here makes getSessionId make a fresh one for this utterance.
                sessionId = null;
            }

            @Override
            public void onEndOfSpeech() {
                view.showIdle();
            }

            @Override
            public void onError(String errorCode, String errorDesp) {
                // Recognition errors replace the last card rather than appending.
                showModel(SVoiceModel.newIFlyTekErrorInstance(), true);
                Logger.log(TAG, "语音识别报错,errCode:" + errorCode + ",msg:" + errorDesp);
            }

            @Override
            public void onResult(String result, boolean isLast, String allResults) {
                view.showRecognizedText(getSessionId(), allResults);
                // Partial results only update the text on screen; the final result moves the state
                // to 6 and sends the full text as a request.
                if (isLast) {
                    setState(6);
                    sendText(allResults);
                }
                Logger.log(TAG, "语音识别返回result:" + result + "\nallResult:" + allResults);
            }

            @Override
            public void onVolumeChanged(float volume) {
                view.onVolumeChanged(volume);
            }
        });
    }

    private void registerNetworkReceiver(NetworkBroadcast.NetworkListener listener) {
        networkReceiver = new NetworkBroadcast(listener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dornemex.xt.net_state");
        intentFilter.addAction("com.dornemex.network.connect.success");
        // Paired with unregisterReceiver in destroy; without that call the activity's receiver
        // would stay registered.
        activity.registerReceiver(this.networkReceiver, intentFilter);
    }

    /**
     * Only sets the flag when the current model asks to stay alive; onResume consumes it.
     */
    public void markKeepAlive() {
        if (currentModel != null && currentModel.isKeepAlive()) {
            keepAlive = true;
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        activity.unregisterReceiver(this.networkReceiver);
        if (voiceRecognizer != null) {
            voiceRecognizer.stop();
            voiceRecognizer.destroy();
        }
        if (ttsPlayer != null) {
            ttsPlayer.stop();
            ttsPlayer.destroy();
        }
        CardDialogHolder.getInstance().reset();
        stateController.release();
        eventReporter.release();
    }

    /**
     * On the first resume after markKeepAlive, a RETURN command is sent once; the flag is cleared
     * before sending so later resumes do not repeat it.
     */
    public void onResume() {
        resumed = true;
        if (keepAlive) {
            keepAlive = false;
            ButtonClick click = ButtonClick.getCmdButtonClick(AsCommand.RETURN);
            sendClick(click);
        }
    }

    /**
     * On failure a toast shows the given message, or a server-error string when the message is
     * null or empty.
     */
    public void onInvoiceIntent(boolean success, String data, String message) {
        if (success) {
            setState(6);
            ButtonClick click = new ButtonClick();
            click.setEventType("invoice-intent");
            click.setEventData(data);
            click.setNeedScroll(true);
            sendClick(click);
        } else {
            ToastUtils.show(activity, message == null || TextUtils.isEmpty(message) ? ResourceUtils.getString(R.string.assistant_error_server) : message);
        }
    }


    public void toggleVoice() {
        // Needs a recognizer, as initSpeech sets one up; while listening this stops it, and
        // otherwise it starts listening through stopWakeup.
        if (voiceRecognizer.isListening()) {
            startWakeup();
        } else {
            stopWakeup();
        }
    }

    /**
     * Unlike toggleVoice this never stops listening; it only starts when the recognizer exists and
     * is idle.
     */
    public void startVoice() {
        if (voiceRecognizer != null && !voiceRecognizer.isListening()) {
            stopWakeup();
        }
    }

    public void stopVoice() {
        if (voiceRecognizer != null) {
            voiceRecognizer.stop();
        }
        if (ttsPlayer != null) {
            ttsPlayer.stop();
        }
    }

    /**
     * The scroll flag is handed to the activity before the request so the reply's cards follow it.
     */
    public void sendClick(final ButtonClick click) {
        Logger.log(TAG, "requestSentence=" + click.toString());
        view.showLoading(true);
        activity.setNeedScroll(click.isNeedScroll());
        final SVoiceAssistantRequestV2 request = new SVoiceAssistantRequestV2(new Response.Listener<SMultiVoiceModel>() {
            @Override
            protected void onFail(NetworkException error) {
                SVoiceModel model = SVoiceModel.newNetworkErrorInstance();
                // A failed idle command stays silent: the error model becomes current but no error
                // card is shown.
                if (ButtonClick.isRobotIdleCommand(click)) {
                    currentModel = model;
                    view.onNoCard();
                } else {
                    showModel(model, false);
                }
                view.showLoading(false);
            }

            @Override
            protected void onSuccess(SMultiVoiceModel response) {
                // Replies that arrive after the activity began finishing are dropped before
                // touching the view.
                if (activity.isFinishing()) {
                    return;
                }
                view.showLoading(false);
                handleModels(response);
            }
        });
        request.setPerformBtnClick(click);
        NetManager.getInstance().sendRequest(request);
    }

    public void sendText(String sentence) {
        Logger.log(TAG, "requestSentence=" + sentence);
        view.showLoading(true);
        SVoiceAssistantRequestV2 request = new SVoiceAssistantRequestV2(new Response.Listener<SMultiVoiceModel>() {
            @Override
            protected void onFail(NetworkException error) {
                showModel(SVoiceModel.newNetworkErrorInstance(), false);
                view.showLoading(false);
            }

            @Override
            protected void onSuccess(SMultiVoiceModel response) {
                if (activity.isFinishing()) {
                    return;
                }
                view.showLoading(false);
                handleModels(response);

            }
        });
        request.setSentence(sentence);
        NetManager.getInstance().sendRequest(request);
    }

    /**
     * Only the camera and gallery event types start a pick; any other type does nothing.
     */
    public void handleSelectPic(ButtonClick click) {
        String type = click.getEventType();
        if (TextUtils.equals("selectPic-camera", type)) {
            pickFromCamera(click);
        } else if (TextUtils.equals("selectPic-galley", type)) {
            pickFromGallery(click);
        }
    }

    public void refreshStates() {
        // Sets state 4 and then state 5, in that order.
        setState(4);
        setState(5);
    }

    /**
     * Muting stops current speech at once; unmuting resumes nothing and affects only later models.
     */
    public void setMute(boolean muted) {
        this.muted = muted;
        if (muted) {
            if (ttsPlayer != null && ttsPlayer.isSpeaking()) {
                ttsPlayer.stop();
            }
        }
    }

    public void stopSpeaking() {
        if (ttsPlayer.isSpeaking()) {
            ttsPlayer.stop();
        }
    }

    /**
     * When the text input appears, active listening is stopped.
     */
    public void onInputShown() {
        if (voiceRecognizer != null
                && voiceRecognizer.isListening()) {
            startWakeup();
        }
    }

    private boolean isActivityAlive() {
        return activity.isAlive();
    }

    private void pickFromCamera(final ButtonClick click) {
        // The result arrives through onActivityResult, which must forward to the same helper for
        // this listener to fire.
        filePicker.startTakePhotoFree(new PhotoPickHelper.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(File file) {
                sendFile(click, file);
            }
        });
    }

    private void pickFromGallery(final ButtonClick click) {
        filePicker.startPickImageFree(new PhotoPickHelper.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(File file) {
                sendFile(click, file);
            }
        });
    }
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        filePicker.handleActivityResult(requestCode, data);
    }

    /**
     * setClickHandler must have been called first, since the handler is used without a null check.
     */
    public void performClick(ButtonClick click) {
        clickHandler.handle(click);
    }

    public void showIdleState() {
        stateController.setState(4);
    }

    public void setState(int state) {
        stateController.setState(state);
    }

    public void clearResumed() {
        resumed = false;
    }

    public void setClickHandler(ClickHandler handler) {
        this.clickHandler = handler;
    }

    public void reset() {
        stateController.reset();
    }

    public void hideState(int state) {
        stateController.hideState(state);
    }

    public AssistantActivity getActivity() {
        return activity;
    }

    public HostConfig getHostConfig() {
        return hostConfig;
    }

    /**
     * Commands run through the shared actions with this controller, so they can call back into its
     * methods.
     */
    public void runCommand(ButtonClick click, String command) {
        AssistantActions.runCommand(this, click, command);
    }

    public void sendEvent(int texttype, String eventType, String eventData) {
        eventReporter.report(texttype, eventType, eventData);
    }

    public boolean isResumed() {
        return resumed;
    }


    /**
     * Swaps the view that later cards and state changes go to; requests already in flight report
     * to whichever view is set when they finish.
     */
    public void attachView(AssistantView view) {
        this.view = view;
    }

    /** A card's submitted values go to the assistant as the data of its click. */
    public void handleCardResult(ButtonClick click, String jsonResult) {
        click.setEventData(jsonResult);
        sendClick(click);
    }

}
