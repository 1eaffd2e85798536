package translate;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.galvonex.imsdk.entity.MessageChange;
import com.galvonex.meeting.common.request.ObjectJsonRequest;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.util.UrlUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import event.MessageChangeDirectPushEvent;

/**
 * Translation of text messages under their bubble. The state kept on the stored message is the
 * one the chat reads: 2 shows the translation, 0 shows the original only.
 */
public class TranslateManager {
    private static final TranslateManager INSTANCE = new TranslateManager();

    public static TranslateManager getInstance() {
        return INSTANCE;
    }

    private TranslateManager() {
    }

    /**
     * Asks the server for the translation of content and stores it on the message; a failed
     * request leaves the message as it was.
     */
    public void translate(final String groupId, final String msgId, String content) {
        ObjectJsonRequest.newEmptyRequest(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/translate.action"),
                new Response.ResponseListener<String>() {
                    @Override
                    protected void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            MsgCacheItem.updateMsgTranslation(groupId, msgId, 2, json.optString("translation"),
                                    json.optString("extra", null));
                            changed(groupId, msgId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).addPostJsonParam("groupId", groupId)
                .addPostJsonParam("msgId", msgId)
                .addPostJsonParam("content", content)
                .send();
    }

    public void hideTranslation(String groupId, String msgId) {
        MsgCacheItem.updateMsgTranslationState(groupId, msgId, 0);
        changed(groupId, msgId);
    }

    /** Tells the open chat that the stored message changed. */
    private static void changed(String groupId, String msgId) {
        MessageChange change = new MessageChange();
        change.groupId = groupId;
        change.msgId = msgId;
        change.type = "translation";
        EventBus.getDefault().post(new MessageChangeDirectPushEvent(change));
    }
}
