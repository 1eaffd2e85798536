package com.galvonex.robot.request.bean;

import java.io.Serializable;

import settings.AppSettings;

/**
 * A chat robot of a group: its id ("BOT-..."), name, avatar (imgUrl, a server path or full url) and
 * type (0 and 1 are the platform's own robots, which may not be forwarded to outside contacts);
 * llmChatRobot marks a robot one can chat with.
 */
public class RobotCtoModel implements Serializable {
    public String robotId;
    public String robotName;
    public String robotImg;
    public int type;
    public boolean llmChatRobot;

    public String getRobotId() {
        return robotId;
    }

    public String getRobotName() {
        return robotName;
    }

    public String getRobotImg() {
        return robotImg;
    }

    public boolean isLlmChatRobot() {
        return llmChatRobot;
    }

    /** The avatar's full url: a server path gets the server address in front. */
    public static String formatRealImgUrl(String imgUrl) {
        if (imgUrl == null || imgUrl.isEmpty() || imgUrl.startsWith("http")) {
            return imgUrl;
        }
        return AppSettings.getInstance().getDefaultServerUrl() + (imgUrl.startsWith("/") ? "" : "/") + imgUrl;
    }
}
