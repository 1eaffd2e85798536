package com.galvonex.assistant.net.model;

import com.HBIS.yzj.R;

import java.util.List;

import app.util.ResourceUtils;

/**
 * One answer of the assistant: the title it shows and speaks, its card (or cards), quick entries,
 * and what to do next (jump, keep listening, exit).
 */
public class SVoiceModel {
    private String title;
    private boolean show;
    private boolean broadcast;
    private boolean exit;
    private boolean continueRecord;
    private boolean keepAlive;
    private boolean errorTip;
    private String autoJumpUrl;
    private Card card;
    private List<Card> cardList;
    private List<CardClickTextBean> quickEntries;

    public static SVoiceModel newNetworkErrorInstance() {
        return errorTip(ResourceUtils.getString(R.string.assistant_error_server));
    }

    public static SVoiceModel newIFlyTekErrorInstance() {
        return errorTip(ResourceUtils.getString(R.string.assistant_error_voice));
    }

    private static SVoiceModel errorTip(String title) {
        SVoiceModel model = new SVoiceModel();
        model.errorTip = true;
        model.show = true;
        model.title = title;
        return model;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public boolean isExit() {
        return exit;
    }

    public boolean isContinueRecord() {
        return continueRecord;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isErrorTip() {
        return errorTip;
    }

    public String getAutoJumpUrl() {
        return autoJumpUrl;
    }

    public Card getCard() {
        return card;
    }

    public List<Card> getCardList() {
        return cardList;
    }

    public List<CardClickTextBean> getQuickEntries() {
        return quickEntries;
    }

    /** A card: its type (button, info, list, billInfo, report1, faq1), title and rows. */
    public static class Card {
        private String type;
        private String title;
        private List<Row> items;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public List<Row> getItems() {
            return items;
        }
    }

    /** A row of a card; a row with a click is a button. */
    public static class Row {
        private String text;
        private ButtonClick click;

        public String getText() {
            return text;
        }

        public ButtonClick getClick() {
            return click;
        }
    }
}
