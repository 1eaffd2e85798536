/*
 * Serializable description of a clock-in feature, with a detail text, a simple detail that never
 * reads back as null, and a wifi-address flag, built through makeFeature.
 */
package com.galvonex.attendance.data;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class SAFeatureData implements IProguardKeeper, Serializable {

    /**
     * Starts non-null and the setter replaces null with an empty string, so getSimpleDetail never
     * returns null.
     */
    private String simpleDetail ="";
    private String feature;
    private String featureDetail;
    private boolean isWifiAddress;

    /**
     * needSimpleName is stored as the wifi-address flag, so isWifiAddress returns it.
     */
    public static SAFeatureData makeFeature(boolean needSimpleName, String feature,
                                            String featureDetail, String simpleDetail) {
        SAFeatureData data = new SAFeatureData();
        data.setFeature(feature);
        data.setFeatureDetail(featureDetail);
        data.setWifiAddress(needSimpleName);
        data.setSimpleDetail(simpleDetail);
        return data;
    }

    public String getFeature() {
        return feature;
    }

    public String getFeatureDetail() {
        return featureDetail;
    }

    public String getSimpleDetail() {
        return simpleDetail == null ? "" : simpleDetail;
    }

    public boolean isWifiAddress() {
        return isWifiAddress;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFeatureDetail(String featureDetail) {
        this.featureDetail = featureDetail;
    }

    public void setSimpleDetail(String simpleDetail) {
        this.simpleDetail = simpleDetail == null ? "" : simpleDetail;
    }

    public void setWifiAddress(boolean wifiAddress) {
        isWifiAddress = wifiAddress;
    }
}
