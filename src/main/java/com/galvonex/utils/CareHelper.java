/*
 * Returns care level 3 when big-care mode is enabled, otherwise level 4.
 */
package com.galvonex.utils;

import com.galvonex.care.service.ICareService;

public class CareHelper {

    public static int getCareLevel() {
        return ICareService.Companion.getInstance().isBigCareEnable() ? 3 : 4;
    }

}
