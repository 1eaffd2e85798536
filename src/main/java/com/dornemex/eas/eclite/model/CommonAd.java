package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * An advertisement of the ad answer: where it shows (location, e.g. "index" for the splash), its
 * picture and the page it opens. closeType 1 lets the user close it.
 */
public class CommonAd implements Serializable {
    public String key;
    public String title;
    public String location;
    public String pictureUrl;
    public String detailUrl;
    public boolean bFullScreen;
    public int closeType;
}
