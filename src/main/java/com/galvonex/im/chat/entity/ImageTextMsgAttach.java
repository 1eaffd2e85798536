package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.ModelButton;

import java.io.Serializable;
import java.util.List;

/**
 * One picture-and-text part of a news message: its title, text, date, the picture (picUrl, and
 * imageUrl/imageID for loading), the link it opens (url, or the light app appid) and its buttons.
 */
public class ImageTextMsgAttach implements Serializable {
    public String title;
    public String text;
    public String date;
    public String url;
    public String appid;
    public String picUrl;
    public String imageUrl;
    public String imageID;
    public List<ModelButton> buttons;
}
