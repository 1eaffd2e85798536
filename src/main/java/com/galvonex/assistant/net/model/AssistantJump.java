package com.galvonex.assistant.net.model;

/**
 * Where the assistant should go when opened from a link: a light app, or a recommendation
 * (title, image, address).
 */
public class AssistantJump {
    private final String lightAppId;
    private final String recommendTitle;
    private final String recommendImage;
    private final String recommendUrl;
    private boolean showKeyboard;

    public AssistantJump(String lightAppId, String recommendTitle, String recommendImage, String recommendUrl) {
        this.lightAppId = lightAppId;
        this.recommendTitle = recommendTitle;
        this.recommendImage = recommendImage;
        this.recommendUrl = recommendUrl;
    }

    public String getLightAppId() {
        return lightAppId;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public String getRecommendImage() {
        return recommendImage;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    /** The page opens with the keyboard for typing. */
    public boolean isShowKeyboard() {
        return showKeyboard;
    }
}
