// Stand-in for the image-viewer bean Picture that the app keeps in the touchgallery package
// (ru.truba.touchgallery is not served): the URLs of one picture in its sizes.
package ru.truba.touchgallery.bean;

import java.io.Serializable;

public class Picture implements Serializable {
    public String thumbnail_pic;
    public String bmiddle_pic;
    public String original_pic;
    public int size_pic;
    public String contentType;
}
