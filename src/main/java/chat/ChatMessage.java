/*
 * Holds one row of the assistant's chat. The id and side (mine) are fixed at construction, and the
 * text can be replaced later. Card subclasses set the voice model, and the quick entries are read
 * from it.
 */
package chat;

import com.galvonex.assistant.net.model.CardClickTextBean;
import com.galvonex.assistant.net.model.SVoiceModel;

import java.util.List;

/**
 * A row of the assistant's chat: the user's words or the assistant's answer.
 */
public class ChatMessage {
    private final String id;
    private String text;
    private final boolean mine;
    /**
     * Null for plain text rows. CardItem sets it in its constructor.
     */
    protected SVoiceModel voiceModel;

    public ChatMessage(String id, String text, boolean mine) {
        this.id = id;
        this.text = text;
        this.mine = mine;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isMine() {
        return mine;
    }

    public SVoiceModel getVoiceModel() {
        return voiceModel;
    }

    /**
     * Null, not an empty list, when the row has no voice model.
     */
    public List<CardClickTextBean> getQuickEntries() {
        return voiceModel == null ? null : voiceModel.getQuickEntries();
    }
}
