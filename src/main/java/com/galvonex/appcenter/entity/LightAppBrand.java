package com.galvonex.appcenter.entity;

import java.io.Serializable;

/**
 * A brand (category) of light apps in the app center; underlineType 0 opens its category page,
 * any other value its app list.
 */
public class LightAppBrand implements Serializable {
    public String brandId;
    public String brandName;
    public String bannerPath;
    public String logoPath;
    public String note;
    public int underlineType;
}
