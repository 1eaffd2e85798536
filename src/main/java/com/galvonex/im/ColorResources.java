package com.galvonex.im;

import com.HBIS.yzj.R;

/**
 * The IM module's colour ids, as StringResources holds its strings.
 */
public final class ColorResources {

    public static final int theme_fc18 = R.color.theme_fc18;

    private ColorResources() {
    }
}
