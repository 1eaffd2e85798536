package com.galvonex.assistant.net.model;

/**
 * A quick entry under the chat: its text and logo, and the command it runs or the address it opens.
 */
public class CardClickTextBean {
    private String text;
    private String logo;
    private String url;
    private String command;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommand() {
        return command;
    }
}
