package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The advertisements of one module of the app.
 */
public class CommonAdList implements Serializable {
    public String module;
    public List<CommonAd> ads;

    /** All ads of the lists of the given module, in order. */
    public static List<CommonAd> getCommonAdsByModule(List<CommonAdList> lists, String module) {
        List<CommonAd> result = new ArrayList<>();
        if (lists == null) {
            return result;
        }
        for (CommonAdList list : lists) {
            if (list != null && list.ads != null && module != null && module.equals(list.module)) {
                result.addAll(list.ads);
            }
        }
        return result;
    }
}
