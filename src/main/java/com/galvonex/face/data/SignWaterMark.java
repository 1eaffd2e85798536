package com.galvonex.face.data;

import java.io.Serializable;

/** 拍照水印: the text stamped on a face photo (null for none). */
public class SignWaterMark implements Serializable {
    public String text;
}
