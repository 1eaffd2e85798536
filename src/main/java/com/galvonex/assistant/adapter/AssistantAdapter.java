/*
 * Shows a chat as a RecyclerView over a list of ChatMessage shared with the caller. addMessage and
 * addUserText change that list and return the index of the affected row. Each bind clears the row
 * and rebuilds it from plain TextViews: first the message text, then, for a CardItem, each card's
 * title and its rows. Rows with a click pass it to the AssistantCallback.
 */
package com.galvonex.assistant.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.assistant.net.model.SVoiceModel;

import java.util.List;

import callback.AssistantCallback;
import cards.CardItem;
import chat.ChatMessage;

/**
 * The assistant's chat: the user's words on the right, the answers on the left; a card answer
 * shows its cards' titles and rows, and a row with a click is a button that the callback runs.
 */
public class AssistantAdapter extends RecyclerView.Adapter<AssistantAdapter.Holder> {
    /**
     * The caller's list itself. Adding here changes it for the caller too, and the caller's own
     * changes show up at the next notify.
     */
    private final List<ChatMessage> messages;
    private final AssistantCallback callback;

    public AssistantAdapter(List<ChatMessage> messages, AssistantCallback callback) {
        this.messages = messages;
        this.callback = callback;
    }

    /** Returns the message's index. */
    public int addMessage(ChatMessage message) {
        messages.add(message);
        notifyDataSetChanged();
        // Works out the new message's position from the list size after the add. With 3 messages
        // already there it returns 3.
        return messages.size() - 1;
    }

    /** The user's words under id: a row with that id gets the new text, else a row is added. */
    public int addUserText(String id, String text, String hint) {
        // Linear search by id. A null id never matches, so it always adds a new row.
        for (int i = 0; i < messages.size(); i++) {
            if (id != null && id.equals(messages.get(i).getId())) {
                // Empty or null text falls back to the hint, both when updating an existing row
                // and when adding a new one.
                messages.get(i).setText(TextUtils.isEmpty(text) ? hint : text);
                notifyDataSetChanged();
                return i;
            }
        }
        return addMessage(new ChatMessage(id, TextUtils.isEmpty(text) ? hint : text, true));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder's view is only an empty vertical container; all of its children are created
        // in onBindViewHolder.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatMessage message = messages.get(position);
        LinearLayout row = holder.row;
        // Recycled rows still hold the previous message's lines and listeners, so they are cleared
        // before rebuilding.
        row.removeAllViews();
        // The message's own isMine flag decides the alignment.
        row.setGravity(message.isMine() ? Gravity.END : Gravity.START);
        // Empty text adds no line, so a card message can show only its cards.
        if (!TextUtils.isEmpty(message.getText())) {
            addLine(row, message.getText());
        }
        if (message instanceof CardItem) {
            List<SVoiceModel.Card> cards = ((CardItem) message).getCards();
            // A null card list is skipped without error.
            for (int c = 0; cards != null && c < cards.size(); c++) {
                SVoiceModel.Card card = cards.get(c);
                if (!TextUtils.isEmpty(card.getTitle())) {
                    addLine(row, card.getTitle());
                }
                // A card whose items are null shows only its title.
                for (int i = 0; card.getItems() != null && i < card.getItems().size(); i++) {
                    SVoiceModel.Row item = card.getItems().get(i);
                    // Every item adds a line even when its text is empty, unlike the message text
                    // and the card title.
                    TextView line = addLine(row, item.getText());
                    if (item.getClick() != null) {
                        // Only items with a click become tappable; the others stay plain text.
                        line.setOnClickListener(v -> callback.onClickItem(item.getClick()));
                    }
                }
            }
        }
    }

    /**
     * Returns the new TextView so the caller can attach a click to it.
     */
    private static TextView addLine(LinearLayout row, String text) {
        TextView line = new TextView(row.getContext());
        line.setText(text);
        row.addView(line);
        return line;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        Holder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }
}
