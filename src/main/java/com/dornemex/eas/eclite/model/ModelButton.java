package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A button under an image-text message article: its title and the url it opens.
 */
public class ModelButton implements Serializable {
    public String title;
    public String url;

    public static ModelButton parse(JSONObject json) {
        ModelButton button = new ModelButton();
        button.title = json.optString("title");
        button.url = json.optString("url");
        return button;
    }
}
