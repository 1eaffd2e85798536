package care.access;

import com.HBIS.yzj.R;

/** The care-mode view attributes (CareModeView) as the care views read them. */
public final class CareViewAttrs {
    public static final int[] CareModeView = R.styleable.CareModeView;
    public static final int CareModeView_careDrawableNormalWidth = R.styleable.CareModeView_careDrawableNormalWidth;

    private CareViewAttrs() {
    }
}
